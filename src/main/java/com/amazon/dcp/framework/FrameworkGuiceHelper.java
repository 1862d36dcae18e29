/*
 * Holds the namespace string that framework services pass to RoboGuice.
 */
package com.amazon.dcp.framework;

public final class FrameworkGuiceHelper {
    public static final String NAMESPACE = "com.amazon.dcp.framework";

    private FrameworkGuiceHelper() {
        // Static methods only
    }
}
