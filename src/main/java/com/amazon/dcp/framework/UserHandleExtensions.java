package com.amazon.dcp.framework;

import android.os.UserHandle;

import java.lang.reflect.InvocationTargetException;

/**
 * These are semantic extensions for the android UserHandle class.
 *
 */
public final class UserHandleExtensions {
    /**
     * The range of uids allocated to each user.
     */
    public static final int PER_USER_RANGE = 100000;

    /**
     * The user id for all users on a device.
     */
    public static final int USER_ALL = -1;

    public static final int USER_CURRENT = -2;

    private UserHandleExtensions() {

    }

    public static UserHandle getUserHandleFromUid(int uid) {
        final int userId = getUserIdFromUid(uid);
        return getUserHandle(userId);
    }

    public static int getUserIdFromUid(int uid) {
        return uid / PER_USER_RANGE;
    }

    public static int myUserId() {
        return getUserIdFromUid(android.os.Process.myUid());
    }

    private static void handleReflectionException(Exception e) {
        // UserHandle is constructed via reflection, so any failure is reported as one error type.
        throw new IllegalArgumentException("Failed to construct UserHandle via reflection.", e); 
    }
    
    public static UserHandle getUserHandle(int androidUser) {
        UserHandle userHandle = null;
        try {
            userHandle = UserHandle.class.getConstructor(new Class<?>[] {int.class}).newInstance(androidUser);
        } catch (NoSuchMethodException e) {
            handleReflectionException(e);
        } catch (InvocationTargetException e) {
            handleReflectionException(e);
        } catch (InstantiationException e) {
            handleReflectionException(e);
        } catch (IllegalAccessException e) {
            handleReflectionException(e);
        }
        return userHandle;
    }
}
