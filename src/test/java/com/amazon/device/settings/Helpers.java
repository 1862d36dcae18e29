package com.amazon.device.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.amazon.dcp.messaging.MessagingContract;
import com.amazon.dcp.settings.SettingsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What several tests do: play the host's part for a started service, and write and read the settings provider as
 * another app does.
 */
public final class Helpers {

    private Helpers() {
    }

    /**
     * Plays the host: resolves the service intent through the manifest, starts the service and runs its work.
     */
    public static void runService(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /**
     * @return the last todo item response broadcast, null if none was sent
     */
    public static Intent lastResponse() {
        Intent response = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (MessagingContract.ACTION_TODO_ITEM_RESPONSE.equals(sent.getAction())) {
                response = sent;
            }
        }
        return response;
    }

    /**
     * Stores a setting and lets the update broadcast arrive.
     */
    public static void put(String namespace, String key, String value) {
        RuntimeEnvironment.getApplication().getContentResolver().insert(SettingsContract.VALUES_CONTENT_URI,
                SettingsManageHelper.getContentValues(namespace, key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * @return the namespace's settings as "key=value;" entries
     */
    public static String read(String namespace) {
        Cursor cursor = query(namespace);
        StringBuilder result = new StringBuilder();
        while (cursor.moveToNext()) {
            result.append(cursor.getString(0)).append('=').append(cursor.getString(1)).append(';');
        }
        cursor.close();
        return result.toString();
    }

    /**
     * @return the value the settings provider gives for the key of the namespace (a setting comes after its
     * device default), null if it holds none
     */
    public static String value(String namespace, String key) {
        Cursor cursor = query(namespace);
        String value = null;
        while (cursor.moveToNext()) {
            if (key.equals(cursor.getString(0))) {
                value = cursor.getString(1);
            }
        }
        cursor.close();
        return value;
    }

    private static Cursor query(String namespace) {
        Uri uri = Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, namespace);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] {"key", "value"}, null, null, null);
    }
}
