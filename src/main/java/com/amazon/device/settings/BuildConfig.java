package com.amazon.device.settings;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static int VERSION_CODE = 1408510;
}
