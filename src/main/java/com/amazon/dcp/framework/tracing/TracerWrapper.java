package com.amazon.dcp.framework.tracing;

/**
 * Forwards traces, identified by the enum constants of a feature's {@link TraceInformation}, to an
 * {@link ITracer} while enabled.
 */
public class TracerWrapper {
    private final TraceInformation[] mValues;
    private volatile ITracer mTracer;
    private volatile int[] mTraceIds;
    private volatile boolean mEnabled;

    /**
     * @param values the trace points, in the order of their enum's constants
     */
    public TracerWrapper(TraceInformation[] values) {
        mValues = values;
    }

    /**
     * Sets the tracer and registers the trace points with it.
     */
    public void setTracer(ITracer tracer) {
        int[] traceIds = new int[mValues.length];
        for (int i = 0; i < mValues.length; i++) {
            traceIds[i] = tracer.registerTrace(mValues[i].getTraceName(), mValues[i].getExtra1Name(),
                    mValues[i].getExtra2Name());
        }
        mTraceIds = traceIds;
        mTracer = tracer;
    }

    public void enable() {
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
    }

    public void trace(Enum traceId, int extra1, int extra2) {
        ITracer tracer = mTracer;
        if (mEnabled && tracer != null) {
            tracer.trace(mTraceIds[traceId.ordinal()], extra1, extra2);
        }
    }

    public void trace(Enum traceId, int extra1, int extra2, String extra3) {
        ITracer tracer = mTracer;
        if (mEnabled && tracer != null) {
            tracer.trace(mTraceIds[traceId.ordinal()], extra1, extra2, extra3);
        }
    }
}
