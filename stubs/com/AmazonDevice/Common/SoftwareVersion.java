/*
 * Stand-in for the KCP SDK's SoftwareVersion (com.AmazonDevice.Common): the device's software version.
 */
package com.AmazonDevice.Common;

/**
 * A software version, as its string.
 */
public class SoftwareVersion {

    private final String mVersion;

    public SoftwareVersion(final String version) {
        mVersion = version;
    }

    public String getString() {
        return mVersion;
    }
}
