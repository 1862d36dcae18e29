/*
 * Exposes values from the settings library through the DynamicConfigurationStorage interface,
 * read-only. Each getter builds a new setting object from the key and the caller's default on
 * every call and returns that setting's current value. Nothing is cached in this class. Every
 * mutating method throws UnsupportedOperationException instead of storing anything.
 */
package com.amazon.dcp.framework;

import com.AmazonDevice.Common.DynamicConfigInvalidException;
import com.AmazonDevice.Common.DynamicConfigurationStorage;
import com.amazon.dcp.settings.SettingBoolean;
import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingLong;
import com.amazon.dcp.settings.SettingString;

public class SettingsKCPSDKAdapter extends DynamicConfigurationStorage
{

    @Override
    public String getString(String key)
    {
        // Unlike the numeric and boolean getters, no caller default is passed; the setting is
        // built with a null default.
        SettingString setting = new SettingString(key, null);
        return setting.getValue();
    }

    @Override
    public int getNum(String key, int defaultVal)
    {
        // A new setting object is built on each call, so the default can differ between callers
        // asking for the same key.
        SettingInteger setting = new SettingInteger(key, defaultVal);
        return setting.getValue();
    }

    @Override
    public boolean getBool(String key, boolean defaultVal)
    {
        SettingBoolean setting = new SettingBoolean(key, defaultVal);
        return setting.getValue();
    }

    public long getLong(String key, long defaultVal)
    {
        SettingLong setting = new SettingLong(key, defaultVal);
        return setting.getValue();
    }
    
    /*
     * The following methods aren't permissible since this adapter is
     * read-only.
     */

    @Override
    public void clear()
    {
        // Writes are refused because values come only from the settings library; callers must not
        // treat this storage as writable.
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeValue(String key) throws DynamicConfigInvalidException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBool(String key, boolean value)
            throws DynamicConfigInvalidException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setNum(String key, int value)
            throws DynamicConfigInvalidException
    {
        throw new UnsupportedOperationException();        
    }

    @Override
    public void setString(String key, String value)
            throws DynamicConfigInvalidException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean processDynamicConfigMessage(String dynConfigMsg)
            throws DynamicConfigInvalidException
    {
        // Dynamic configuration messages are refused as well, since applying one would mean
        // writing values.
        throw new UnsupportedOperationException();
    }
}
