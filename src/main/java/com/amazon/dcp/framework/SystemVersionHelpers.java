package com.amazon.dcp.framework;

/**
 * Helper methods used for determining the Android OS version on which the application is running.
 * These are suitable to protect conditional code sections around APIs that aren't available on all
 * OS versions used.
 *
 */
public final class SystemVersionHelpers {
    private SystemVersionHelpers() {
    }
    
    public static boolean isLessThanHoneycomb() {
        return (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB);
    }
    
    public static boolean isLessThanIceCreamSandwich() {
        return (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }
    
    public static boolean isLessThanJellyBean() {
        return (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN);
    }
}
