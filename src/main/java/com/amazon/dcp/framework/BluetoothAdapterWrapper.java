/*
 * Wraps the device's BluetoothAdapter, forwarding each public adapter call to the held instance
 * and returning its result unchanged. getDefaultAdapter is the Guice provider and yields null when
 * the platform has no adapter, so injected users must allow for that. getConnectionState reaches a
 * method outside the public adapter API by looking it up through ReflectionHelper at call time,
 * and falls back to STATE_DISCONNECTED when the lookup finds nothing.
 */
package com.amazon.dcp.framework;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.util.Log;

import com.google.inject.Provides;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

public class BluetoothAdapterWrapper {

    /** Connection State Off */
    public static final int STATE_DISCONNECTED  = 0;
    /** Connection State Connecting */
    public static final int STATE_CONNECTING    = 1;
    /** Connection State Connected */
    public static final int STATE_CONNECTED     = 2;
    /** Connection State Disconnecting */
    public static final int STATE_DISCONNECTING = 3;

    private static final String TAG = BluetoothAdapterWrapper.class.getName();

    /**
     * Stays null when the protected no-arg constructor is used, so the forwarding methods then
     * throw NullPointerException unless a subclass overrides them.
     */
    private BluetoothAdapter mInner;
    private ReflectionHelper mReflectionHelper = new ReflectionHelper();

    protected BluetoothAdapterWrapper() {
        // Intentionally blank, do NOT set mInner
    }

    protected BluetoothAdapterWrapper(BluetoothAdapter inner) {
        mInner = inner;
    }


    @Provides
    public static BluetoothAdapterWrapper getDefaultAdapter() {
        BluetoothAdapter inner = BluetoothAdapter.getDefaultAdapter();
        // BluetoothAdapter.getDefaultAdapter returns null on hardware without Bluetooth; returning
        // null here rather than a wrapper keeps callers from holding a wrapper around nothing.
        if(inner == null) {
            return null;
        }
        return new BluetoothAdapterWrapper(inner);
    }


    public BluetoothDevice getRemoteDevice(String address) {
        return mInner.getRemoteDevice(address);
    }

    public boolean isEnabled() {
        return mInner.isEnabled();
    }

    public int getState() {
        return mInner.getState();
    }

    public boolean enable() {
        return mInner.enable();
    }

    public boolean disable() {
        return mInner.disable();
    }

    public String getAddress() {
        return mInner.getAddress();
    }

    public String getName() {
        return mInner.getName();
    }

    public boolean setName(String name) {
        return mInner.setName(name);
    }

    public int getScanMode() {
        return mInner.getScanMode();
    }

    public boolean startDiscovery() {
        return mInner.startDiscovery();
    }

    public boolean cancelDiscovery() {
        return mInner.cancelDiscovery();
    }

    public boolean isDiscovering() {
        return mInner.isDiscovering();
    }

    public Set<BluetoothDevice> getBondedDevices() {
        return mInner.getBondedDevices();
    }

    public BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid)
            throws IOException {
        return mInner.listenUsingRfcommWithServiceRecord(name, uuid);
    }

    /*
     * HIDDEN METHODS
     */

    public static final String ACTION_CONNECTION_STATE_CHANGED = "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED";

    /**
     * Custom getConnectionState method on the BluetoothAdapter, looked up by reflection.
     * @return The connection state. Zero if the method does not exist.
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public int getConnectionState() throws IllegalAccessException, InvocationTargetException {
        int connectionState = STATE_DISCONNECTED;
        // The method is looked up on the runtime class of the adapter on every call rather than
        // cached, so each call repeats the reflection lookup.
        Method getConnectionStateMethod = mReflectionHelper.getHiddenMethod(
                mInner.getClass(), "getConnectionState");
        if(getConnectionStateMethod == null) {
            Log.w(TAG, "Custom BluetoothAdapter method: getConnectionState does not exist, default" +
                    " to DISCONNECTED");
            return connectionState;
        } else {
            // The reflected result is cast to Integer and unboxed into an int;
            // IllegalAccessException and InvocationTargetException from the invoke are not caught
            // here and reach the caller.
            connectionState = (Integer) mReflectionHelper.invoke(getConnectionStateMethod, mInner);
        }
        return connectionState;
    }

}
