/*
 * Stand-in for the KCP SDK's DynamicConfigKeyValueStore (com.AmazonDevice.Common): the entries parsed by
 * DynamicConfigParser.
 */
package com.AmazonDevice.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed dynamic configuration entries, in message order.
 */
public class DynamicConfigKeyValueStore {

    private final List<String> mKeys = new ArrayList<String>();

    private final List<String> mValues = new ArrayList<String>();

    void add(final String key, final String value) {
        mKeys.add(key);
        mValues.add(value);
    }

    public int getNumKeys() {
        return mKeys.size();
    }

    public String getKey(final int index) {
        return mKeys.get(index);
    }

    public String getValue(final int index) {
        return mValues.get(index);
    }
}
