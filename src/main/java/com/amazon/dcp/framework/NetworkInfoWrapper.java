/*
 * Forwards each query to the wrapped Android NetworkInfo unchanged, so callers can depend on this
 * class and substitute a mock in tests.
 */
package com.amazon.dcp.framework;

import android.net.NetworkInfo;

/**
 * A wrapper around the NetworkInfo class.
 */
public class NetworkInfoWrapper {
    
    private final NetworkInfo mInner;
    
    /**
     * An instance built this way has no inner object, so calling any method on it without mocking
     * throws NullPointerException.
     */
    public NetworkInfoWrapper() {
        // For mocking
        mInner = null;
    }
    
    /**
     * The given NetworkInfo is stored as is; a null argument likewise leaves every method failing
     * on use.
     */
    public NetworkInfoWrapper(final NetworkInfo networkInfo) {
        mInner = networkInfo;
    }
    
    public int getType() {
        return mInner.getType();
    }
    
    public int getSubtype() {
        return mInner.getSubtype();
    }
    
    public String getTypeName() {
        return mInner.getTypeName();
    }
    
    public String getSubtypeName() {
        return mInner.getSubtypeName();
    }
    
    public boolean isConnectedOrConnecting() {
        return mInner.isConnectedOrConnecting();
    }
    
    public boolean isConnected() {
        return mInner.isConnected();
    }
    
    public boolean isAvailable() {
        return mInner.isAvailable();
    }
    
    public boolean isFailover() {
        return mInner.isFailover();
    }
    
    public boolean isRoaming() {
        return mInner.isRoaming();
    }
    
    public NetworkInfo.State getState() {
        return mInner.getState();
    }
    
    public NetworkInfo.DetailedState getDetailedState() {
        return mInner.getDetailedState();
    }
    
    public String getReason() {
        return mInner.getReason();
    }
    
    public String getExtraInfo() {
        return mInner.getExtraInfo();
    }
    
    @Override
    public String toString() {
        // toString also delegates, so the text is NetworkInfo's own description.
        return mInner.toString();
    }
}
