/*
 * Wraps the platform PowerManager and its wake locks in instance types. newWakeLock creates a
 * platform wake lock and wraps it; when this wrapper was itself member-injected with a
 * ContextScopedRoboInjector, it injects the new WakeLockWrapper too. That injector is what lets
 * the wake lock build WakeUpCall objects for its two sleep methods. All other calls forward
 * directly to the held PowerManager.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.os.PowerManager;
import android.os.WorkSource;

import com.google.inject.Inject;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.util.concurrent.TimeUnit;

public class PowerManagerWrapper {
    /**
     * Set only by member injection; it stays null when the wrapper is built with new, and wake
     * locks it creates then cannot use the sleep methods.
     */
    @Inject
    private ContextScopedRoboInjector mInjector;

    PowerManager mInner;

    public PowerManagerWrapper() {
        mInner = null;
    }

    @Inject
    public PowerManagerWrapper(PowerManager pm) {
        mInner = pm;
    }

    /**
     * @param context The context.
     */
    public PowerManagerWrapper(Context context) {
        mInner = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }
    
    public WakeLockWrapper newWakeLock(int levelAndFlags, String tag) {
        WakeLockWrapper wl = new WakeLockWrapper(mInner.newWakeLock(levelAndFlags, tag));
        // The null check lets a wrapper that was built by hand still return working wake locks,
        // just without injection.
        if (mInjector != null) {
            mInjector.injectMembers(wl);
        }

        return wl;
    }

    public static class WakeLockWrapper {
        @Inject
        private ContextScopedRoboInjector mInjector;
        
        /**
         * Null after the protected constructor; each forwarding method then throws
         * NullPointerException.
         */
        private final PowerManager.WakeLock mInner;

        protected WakeLockWrapper() {
            this(null);
        }

        private WakeLockWrapper(PowerManager.WakeLock inner) {
            mInner = inner;
        }

        public void setReferenceCounted(boolean value) {
            mInner.setReferenceCounted(value);
        }

        public void acquire() {
            mInner.acquire();
        }

        public void acquire(long timeout) {
            mInner.acquire(timeout);
        }

        public void release() {
            mInner.release();
        }

        public boolean isHeld() {
            return mInner.isHeld();
        }

        public void setWorkSource(WorkSource ws) {
            mInner.setWorkSource(ws);
        }

        public void sleep(long timeout, TimeUnit unit) throws InterruptedException {
            createWakeUpCall().sleep(timeout, unit);
        }

        public void sleepWithGuaranteedWakeUp(long timeout, TimeUnit unit) throws InterruptedException {
            createWakeUpCall().wakeUpIn(timeout, unit);
        }

        /**
         * Fails with UnsupportedOperationException when injection never happened; otherwise it
         * builds a WakeUpCall around this lock and injects its members before returning it.
         */
        private WakeUpCall createWakeUpCall() {
            if (mInjector == null)
                throw new UnsupportedOperationException("This function is not available if PowerManagerWrapper was not injected");
            
            WakeUpCall call = new WakeUpCall(this);
            mInjector.injectMembers(call);
            
            return call;
        }
        
        @Override public String toString() {
            return mInner.toString();
        }
    }

    public void userActivity(long when, boolean noChangeLights) {
        mInner.userActivity(when, noChangeLights);
    }

    public void goToSleep(long time) {
        mInner.goToSleep(time);
    }

    public boolean isScreenOn() {
        return mInner.isScreenOn();
    }

    public void reboot(String reason) {
        mInner.reboot(reason);
    }
}
