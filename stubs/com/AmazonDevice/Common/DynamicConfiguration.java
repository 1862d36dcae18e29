/*
 * Stand-in for the KCP SDK's DynamicConfiguration (com.AmazonDevice.Common): holds the SDK's configuration storage.
 */
package com.AmazonDevice.Common;

/**
 * The SDK-wide dynamic configuration.
 */
public final class DynamicConfiguration {

    private static DynamicConfigurationStorage sStorage;

    private DynamicConfiguration() {
        // Static methods only
    }

    public static synchronized void setStorage(final DynamicConfigurationStorage storage) {
        sStorage = storage;
    }
}
