/*
 * Wraps the platform WifiManager so that callers can be given a substitute, for example in tests.
 * Most public methods forward straight to the wrapped manager, and the lock factories return the
 * nested WifiLockWrapper and MulticastLockWrapper around new platform locks. The wrapped manager
 * comes from a Context system-service lookup or from injection, or is null in the no-argument
 * constructor. isAnyWifiLockHeld is the one method that does more than forward: it finds a hidden
 * method on the manager's runtime class by reflection and invokes it.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.WorkSource;

import com.google.inject.Inject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Wrapper for android.net.wifi.WifiManager.
 */
public class WifiManagerWrapper {

    public static final String TAG = WifiManagerWrapper.class.getName();
    private final WifiManager mInner;
    /**
     * Resolves and invokes the hidden isAnyWifiLockHeld method; no other method here uses it.
     */
    private ReflectionHelper mReflectionHelper = new ReflectionHelper();

    /**
     * For mocking.
     */
    protected WifiManagerWrapper() {
        // Leaves the wrapped manager null, so any method a subclass does not override fails with a
        // NullPointerException.
        mInner = null;
    }

    /**
     * @param context the application context
     */
    public WifiManagerWrapper(final Context context) {
        // The cast assumes the WIFI_SERVICE lookup yields a WifiManager; if the lookup returns
        // null, the field stays null and every later forwarding call fails.
        mInner = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * @param inner the WifiManager to wrap
     */
    @Inject
    public WifiManagerWrapper(final WifiManager inner) {
        mInner = inner;
    }

    /**
     * All of the methods below are simply passing calls through to the inner WifiManager.
     */

    public List<WifiConfiguration> getConfiguredNetworks() {
        return mInner.getConfiguredNetworks();
    }

    public int addNetwork(final WifiConfiguration config) {
        return mInner.addNetwork(config);
    }

    public int updateNetwork(final WifiConfiguration config) {
        return mInner.updateNetwork(config);
    }

    public boolean removeNetwork(final int netId) {
        return mInner.removeNetwork(netId);
    }

    public boolean enableNetwork(final int netId, final boolean disableOthers) {
        return mInner.enableNetwork(netId, disableOthers);
    }

    public boolean disableNetwork(final int netId) {
        return mInner.disableNetwork(netId);
    }

    public boolean disconnect() {
        return mInner.disconnect();
    }

    public boolean reconnect() {
        return mInner.reconnect();
    }

    public boolean reassociate() {
        return mInner.reassociate();
    }

    public boolean pingSupplicant() {
        return mInner.pingSupplicant();
    }

    public boolean startScan() {
        return mInner.startScan();
    }

    public WifiInfo getConnectionInfo() {
        return mInner.getConnectionInfo();
    }

    public List<ScanResult> getScanResults() {
        return mInner.getScanResults();
    }

    public boolean saveConfiguration() {
        return mInner.saveConfiguration();
    }

    public DhcpInfo getDhcpInfo() {
        return mInner.getDhcpInfo();
    }

    public boolean setWifiEnabled(final boolean enabled) {
        return mInner.setWifiEnabled(enabled);
    }

    public int getWifiState() {
        return mInner.getWifiState();
    }

    public boolean isWifiEnabled() {
        return mInner.isWifiEnabled();
    }

    public WifiLockWrapper createWifiLock(final int lockType, final String tag) {
        // Each call wraps a freshly created platform lock, so two wrappers made with the same tag
        // still control separate locks.
        return new WifiLockWrapper(mInner.createWifiLock(lockType, tag));
    }

    public WifiLockWrapper createWifiLock(final String tag) {
        return new WifiLockWrapper(mInner.createWifiLock(tag));
    }

    public MulticastLockWrapper createMulticastLock(final String tag) {
        return new MulticastLockWrapper(mInner.createMulticastLock(tag));
    }

    /**
     * isAnyWifiLockHeld does not exist on the base WifiManager so
     * we must use reflection.
     */
    public boolean isAnyWifiLockHeld() throws IllegalAccessException, InvocationTargetException {
        // The lookup uses the runtime class of the wrapped manager rather than WifiManager itself,
        // so a method that only a subclass declares can be found.
        Method m = mReflectionHelper.getHiddenMethod(mInner.getClass(), "isAnyWifiLockHeld");
        if (m == null) {
            // A null result from the helper is turned into an unchecked exception, which keeps it
            // apart from the two declared reflection exceptions.
            throw new IllegalStateException("Custom WifiManager method: isAnyWifiLockHeld does not exist");
        }
        // The reflective result is cast to Boolean and unboxed to the primitive return value; a
        // failure inside the invoked method reaches the caller as InvocationTargetException.
        return (Boolean)mReflectionHelper.invoke(m, mInner);
    }

    /**
     * Wrapper for android.net.wifi.WifiManager.WifiLock.
     */
    public static class WifiLockWrapper {

        private final WifiManager.WifiLock mInner;

        /**
         * For mocking.
         */
        protected WifiLockWrapper() {
            // Delegates to the private constructor with a null lock, so every forwarding method
            // fails unless a mock subclass overrides it.
            this(null);
        }

        /**
         * Private, so only the factory methods of the enclosing wrapper can wrap a real platform
         * lock.
         */
        private WifiLockWrapper(final WifiManager.WifiLock lock) {
            mInner = lock;
        }

        /**
         * All of the methods below are simply passing calls through to the inner WifiLock.
         */

        public void acquire() {
            mInner.acquire();
        }

        public void release() {
            mInner.release();
        }

        /**
         * When reference counting is on, each acquire needs its own matching release before the
         * lock is freed; when it is off, a single release frees the lock.
         */
        public void setReferenceCounted(final boolean value) {
            mInner.setReferenceCounted(value);
        }

        public boolean isHeld() {
            return mInner.isHeld();
        }

        public void setWorkSource(final WorkSource ws) {
            mInner.setWorkSource(ws);
        }

        @Override
        public String toString() {
            return mInner.toString();
        }

    }

    /**
     * Wrapper for android.net.wifi.WifiManager.MulticastLock.
     */
    public static class MulticastLockWrapper {

        private final WifiManager.MulticastLock mInner;
        /**
         * For mocking.
         */
        protected MulticastLockWrapper() {
            this(null);
        }

        /**
         * Private for the same reason as in WifiLockWrapper: only createMulticastLock can supply a
         * real platform lock.
         */
        private MulticastLockWrapper(final WifiManager.MulticastLock lock) {
            mInner = lock;
        }

        /**
         * All of the methods below are simply passing calls through to the inner MulticastLock.
         */

        public void acquire() {
            mInner.acquire();
        }

        public void release() {
            mInner.release();
        }

        public void setReferenceCounted(final boolean refCounted) {
            mInner.setReferenceCounted(refCounted);
        }

        public boolean isHeld() {
            return mInner.isHeld();
        }

        @Override
        public String toString() {
            return mInner.toString();
        }
    }
}
