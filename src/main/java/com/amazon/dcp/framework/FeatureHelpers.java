package com.amazon.dcp.framework;

/**
 * Tells which authentication mechanism the device supports. A mechanism is supported when its client library
 * is present on the device.
 */
public final class FeatureHelpers {
    private static final boolean MAP_R5_SUPPORTED =
            isClassPresent("com.amazon.identity.auth.device.api.MAPAccountManager");
    private static final boolean LWA_SUPPORTED =
            isClassPresent("com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager");
    private static final boolean SSO_SUPPORTED = isClassPresent("com.amazon.dcp.sso.AmazonAccountManager");

    private FeatureHelpers() {
    }

    /**
     * @return true if the MAP R5 library is present
     */
    public static boolean isMapR5Supported() {
        return MAP_R5_SUPPORTED;
    }

    /**
     * @return true if the Login with Amazon library is present
     */
    public static boolean isLwaSupported() {
        return LWA_SUPPORTED;
    }

    /**
     * @return true if the SSO library is present
     */
    public static boolean isSSOSupported() {
        return SSO_SUPPORTED;
    }

    /**
     * @return true if the class can be loaded
     */
    static boolean isClassPresent(final String className) {
        try {
            Class.forName(className, false, FeatureHelpers.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
