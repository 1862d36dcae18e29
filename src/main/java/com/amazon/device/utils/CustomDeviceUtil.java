package com.amazon.device.utils;

import java.util.Locale;

/**
 * A custom device util implementation that allows device developers to
 * set device info not available natively to Android
 */
public class CustomDeviceUtil implements DeviceUtil {
    private String mDeviceType;
    private String mDeviceSerialNumber;

    /**
     * Class constructor
     *
     * @param deviceType the device type
     * @param deviceSerialNumber  the device serial number
     */
    public CustomDeviceUtil(String deviceType, String deviceSerialNumber) {
        this.mDeviceType = deviceType;
        this.mDeviceSerialNumber = deviceSerialNumber;
    }

    /*
     * Class constructor
     */
    public CustomDeviceUtil() {
    }

    @Override
    public String fetchDeviceType() {
        return mDeviceType;
    }

    @Override
    public String fetchDeviceSerialNumber() {
        return mDeviceSerialNumber;
    }

    @Override
    public String fetchDeviceSerialNumberOrAnonymous() {
        return mDeviceSerialNumber;
    }

    @Override
    public String fetchCountryOfResidence() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String fetchPreferredMarketplace() {
        return "UNKNOWN";
    }

    @Override
    public String fetchDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Method to set the device type
     *
     * @param deviceType the device type
     */
    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    /**
     * Method to set the device serial number
     *
     * @param deviceSerialNumber the device serial number of the device
     */
    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.mDeviceSerialNumber = deviceSerialNumber;
    }

    @Override
    public boolean isDeviceSerialNumberAnonymous() {
        return true;
    }

    @Override
    public String fetchDeviceMode() {
        return null;
    }

    @Override
    public String fetchSessionID() {
        return "UNKNOWN";
    }

    @Override
    public String fetchCustomerID() {
        return "UNKNOWN";
    }

    @Override
    public String fetchUserAgent() {
        return "UNKNOWN";
    }

    @Override
    public String fetchRemoteIP() {
        return "UNKNOWN";
    }

    @Override
    public String fetchStaticCredential() {
        return fetchDeviceType();
    }
}
