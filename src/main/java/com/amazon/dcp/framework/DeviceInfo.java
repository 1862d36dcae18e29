package com.amazon.dcp.framework;

import android.os.Build;

import com.AmazonDevice.Common.SoftwareVersion;

/**
 * Information about the device the code runs on, read from the platform's build properties.
 * Get it from {@link DeviceInfoHolder}.
 */
public class DeviceInfo {

    /**
     * Kind of the device's software build.
     */
    public enum BuildType {
        /** A user build, as shipped to customers. */
        RELEASE,
        /** An engineering or userdebug build. */
        DEBUG;

        public boolean isReleaseBuild() {
            return this == RELEASE;
        }

        public boolean isDebugBuild() {
            return this == DEBUG;
        }
    }

    private final BuildType mBuildType;
    private final SoftwareVersion mSoftwareVersion;

    DeviceInfo() {
        mBuildType = "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE) ? BuildType.DEBUG : BuildType.RELEASE;
        mSoftwareVersion = new SoftwareVersion(Build.VERSION.INCREMENTAL);
    }

    public BuildType getBuildType() {
        return mBuildType;
    }

    /**
     * @return the version of the device's software build
     */
    public SoftwareVersion getSoftwareVersion() {
        return mSoftwareVersion;
    }

    /**
     * @return the device's model
     */
    public String getDeviceType() {
        return Build.MODEL;
    }

    @SuppressWarnings("deprecation")
    public String getDeviceSerialNumber() {
        return Build.SERIAL;
    }
}
