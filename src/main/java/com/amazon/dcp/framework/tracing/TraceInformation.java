package com.amazon.dcp.framework.tracing;

/**
 * Describes a trace point: its name and the names of its two integer extras. Implemented by the enums
 * listing a feature's trace points.
 */
public interface TraceInformation {
    String getTraceName();

    String getExtra1Name();

    String getExtra2Name();
}
