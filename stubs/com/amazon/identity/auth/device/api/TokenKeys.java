// Stand-in for the sign-in service's (MAP) token key names.
package com.amazon.identity.auth.device.api;

/**
 * Names the tokens {@link TokenManagement} hands out.
 */
public final class TokenKeys {

    private TokenKeys() {
    }

    /**
     * @return the key of the access token of a package
     */
    public static String getAccessTokenKeyForPackage(String packageName) {
        return "access_token." + packageName;
    }
}
