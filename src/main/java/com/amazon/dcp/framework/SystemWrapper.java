/*
 * Forwards each call directly to System, SystemClock or the Date constructor with no added logic.
 * Callers such as StopWatch can then read clocks, properties and the environment through an
 * instance.
 */
package com.amazon.dcp.framework;

import android.os.SystemClock;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 *
 * Wrapper around the {@link System} class and system clock.
 *
 */
public class SystemWrapper {

    public String clearProperty(String key) {
        return System.clearProperty(key);
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public void exit(int code) {
        // System.exit does not return normally; it begins shutting down the whole process.
        System.exit(code);
    }

    public void gc() {
        System.gc();
    }

    public String getProperty(String propertyName) {
        return System.getProperty(propertyName);
    }

    public String getProperty(String prop, String defaultValue) {
        return System.getProperty(prop, defaultValue);
    }

    public String getenv(String name) {
        return System.getenv(name);
    }

    public Map<String, String> getenv() {
        return System.getenv();
    }

    /**
     * nanoTime has no fixed origin, so it is only meaningful as a difference between two readings.
     */
    public long nanoTime() {
        return System.nanoTime();
    }

    public void setProperties(Properties p) {
        System.setProperties(p);
    }

    public String setProperty(String prop, String value) {
        return System.setProperty(prop, value);
    }

    public Date newDate() {
        return new Date();
    }

    /**
     * Counts milliseconds since boot, including deep sleep, and does not jump when the wall clock
     * is changed, unlike currentTimeMillis.
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
