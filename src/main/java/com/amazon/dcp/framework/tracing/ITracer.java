package com.amazon.dcp.framework.tracing;

/**
 * A tracing back end that records trace points.
 */
public interface ITracer {
    /**
     * Registers a trace point.
     * @return the id to trace the point with
     */
    int registerTrace(String traceName, String extraName1, String extraName2);

    void trace(int traceId, int extra1, int extra2);

    void trace(int traceId, int extra1, int extra2, String extra3);
}
