package com.amazon.dcp.framework;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.google.inject.Inject;
import com.amazon.dcp.settings.SettingLong;

/**
 * This helper class allows the caller to check the device's battery level.
 */
public class BatteryManagerHelper {

    protected static final int DEFAULT_BATTERY_LEVEL_FOR_UPDATE = 40;

    private static final SystemPropertiesWrapper SYSTEM_PROPERTIES = new SystemPropertiesWrapper();
    private static final SettingLong BATTERY_BUFFER = new SettingLong("battery_buffer", 5L);
    private static final int BATTERY_LEVEL_FOR_UPDATE = SYSTEM_PROPERTIES.getInt("persist.sys.recovery.batt_level", DEFAULT_BATTERY_LEVEL_FOR_UPDATE) + (int)BATTERY_BUFFER.getValue();

    private static final String TAG = BatteryManagerHelper.class.getName();
    private Context mContext;

    /**
     * Empty constructor
     */
    public BatteryManagerHelper() {
    }

    @Inject
    public BatteryManagerHelper(Context context) {
        mContext = context;
    }

    /**
     * Is the battery level too low to do automatic system updates.
     *
     * @return boolean for is the battery low
     */
    public boolean isBatteryLow() {
        return getBatteryPercentage() < BATTERY_LEVEL_FOR_UPDATE;
    }

    /**
     * Gets the current battery percentage
     *
     * @return Battery percentage (0 to 100)
     */
    public int getBatteryPercentage() {
        int percent;
        Intent batteryStatus = getBatteryStatus();
        if (batteryStatus == null) {
            Log.e(TAG, "Failed to retrieve battery percentage");
            percent = 100;
        } else {
            int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            percent = (batteryLevel * 100) / batteryScale;
            Log.v(TAG, "BatteryLevel :" + String.valueOf(batteryLevel) +
                    " BatteryScale :" + String.valueOf(batteryScale) + " BatteryPercent :" + String.valueOf(percent));
        }
        return percent;
    }

    /**
     * Is the device currently charging
     *
     * @return boolean if battery is charging
     */
    public boolean isBatteryCharging() {
        Intent batteryStatus = getBatteryStatus();
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        return (status == BatteryManager.BATTERY_STATUS_CHARGING);
    }

    /**
     * Is the device currently plugged in
     *
     * @return boolean if is plugged in
     */
    public boolean isPluggedIn() {
        Intent batteryStatus = getBatteryStatus();
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        return plugged != 0;
    }

    /**
     * Gets the BatteryStatus sticky intent
     *
     * @return Battery Status Intent (may be null)
     */
    public Intent getBatteryStatus() {
        IntentFilter battStatus = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return mContext.registerReceiver(null, battStatus);
    }
}
