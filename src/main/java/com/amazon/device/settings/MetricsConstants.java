package com.amazon.device.settings;

/**
 * Contains metrics constants
 */
@SuppressWarnings("WeakerAccess")
public final class MetricsConstants {

    /** All constants are public and static */
    private MetricsConstants(){}

    public static final String COUNTER_SETTINGS_OVERRIDES = "counterSettingsOverrides";

    public static final String COUNTER_SETTINGS_SIZE_BYTES = "counterSettingsSizeBytes";

    public static final String COUNTER_FETCH_SETTINGS_SUCCESS = "counterFetchSettingsSuccess";

    /** Counter increased when any {@link java.io.IOException}  occur in Fetch Settings request  */
    public static final String COUNTER_IO_EXCEPTION = "counterIOException";

    public static final String COUNTER_PARSE_SETTINGS_EXCEPTION =
            "counterParseSettingsException";

    public static final String SETTINGS_FETCH_INTERVAL_MILLIS = "counterSettingsFetchInterval";

    /** Counter increased when any {@link java.util.concurrent.ExecutionException}
     * occurs in Fetch Settings request  */
    public static final String COUNTER_EXECUTION_EXCEPTION = "executionException";

    public static final String SOURCE_NAME_FETCH_SETTINGS = "fetchSettings";

    public static final String PROGRAM_NAME = "SettingsService";

    public static final String TIMER_STORE_SETTINGS_MILLIS = "timerStoreSettingsMillis";

    public static final String TIMER_SYNC_SETTINGS_MILLIS = "timerSyncSettingsTimeMillis";
    public static final String TIMER_PARSE_SETTINGS_MILLIS = "timerParseSettingsTimeMillis";
}
