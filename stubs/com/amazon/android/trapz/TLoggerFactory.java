/*
 * Stand-in for the device tracing library's TLoggerFactory (com.amazon.android.trapz).
 */
package com.amazon.android.trapz;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives one {@link TLogger} per feature.
 */
public final class TLoggerFactory {

    private static final Map<String, TLogger> sLoggers = new HashMap<String, TLogger>();

    private TLoggerFactory() {
    }

    public static synchronized TLogger getLogger(final String featureName) {
        TLogger logger = sLoggers.get(featureName);
        if (logger == null) {
            logger = new TLogger(featureName);
            sLoggers.put(featureName, logger);
        }
        return logger;
    }
}
