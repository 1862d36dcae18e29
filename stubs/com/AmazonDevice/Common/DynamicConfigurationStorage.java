/*
 * Stand-in for the KCP SDK's DynamicConfigurationStorage (com.AmazonDevice.Common): the storage behind
 * DynamicConfiguration.
 */
package com.AmazonDevice.Common;

/**
 * Key-value storage of the dynamic configuration.
 */
public abstract class DynamicConfigurationStorage {

    public abstract String getString(String key);

    public abstract int getNum(String key, int defaultVal);

    public abstract boolean getBool(String key, boolean defaultVal);

    public abstract void setString(String key, String value) throws DynamicConfigInvalidException;

    public abstract void setNum(String key, int value) throws DynamicConfigInvalidException;

    public abstract void setBool(String key, boolean value) throws DynamicConfigInvalidException;

    public abstract void removeValue(String key) throws DynamicConfigInvalidException;

    public abstract void clear();

    /**
     * Stores the entries of a dynamic configuration message.
     *
     * @param dynConfigMsg entries {@code key=value}, separated by {@code ;}
     * @return whether the message was stored
     * @throws DynamicConfigInvalidException if the message is malformed
     */
    public abstract boolean processDynamicConfigMessage(String dynConfigMsg) throws DynamicConfigInvalidException;
}
