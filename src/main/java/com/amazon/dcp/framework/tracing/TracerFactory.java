package com.amazon.dcp.framework.tracing;

import com.amazon.android.trapz.TLogger;
import com.amazon.android.trapz.TLoggerFactory;

/**
 * A simple factory class to exist so that ITracer's can be stubbed by mocking the factory for UT purposese.
 */
@SuppressWarnings("WeakerAccess")
public class TracerFactory {
    /**
     * Factory method for creating an ITracer for the given feature name
     * @param featureName The feature name for the tracer
     * @return The new ITracer
     */
    public ITracer create(String featureName) {
        return new TRAPZTracer(TLoggerFactory.getLogger(featureName));
    }

    private static class TRAPZTracer implements ITracer {
        private TLogger mLogger;

        TRAPZTracer(TLogger logger) {
            mLogger = logger;
        }

        @Override
        public int registerTrace(String traceName, String extraName1, String extraName2) {
            return mLogger.getTraceId(traceName, extraName1, extraName2);
        }

        @Override
        public void trace(int traceId, int extra1, int extra2) {
            mLogger.l(traceId, extra1, extra2);
        }

        @Override
        public void trace(int traceId, int extra1, int extra2, String extra3) {
            mLogger.l(traceId, extra1, extra2, extra3);
        }
    }
}
