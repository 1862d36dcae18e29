/*
 * Stand-in for the crash reporting library's DeviceUtil (com.amazon.device.utils), the interface of the bundled
 * CustomDeviceUtil.
 */
package com.amazon.device.utils;

/**
 * Facts about the device that crash reports carry.
 */
public interface DeviceUtil {

    String fetchDeviceType();

    String fetchDeviceSerialNumber();

    String fetchDeviceSerialNumberOrAnonymous();

    String fetchCountryOfResidence();

    String fetchPreferredMarketplace();

    String fetchDeviceLanguage();

    boolean isDeviceSerialNumberAnonymous();

    String fetchDeviceMode();

    String fetchSessionID();

    String fetchCustomerID();

    String fetchUserAgent();

    String fetchRemoteIP();

    String fetchStaticCredential();
}
