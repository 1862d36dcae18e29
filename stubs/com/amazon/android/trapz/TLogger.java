/*
 * Stand-in for the device tracing library's TLogger (com.amazon.android.trapz): the device's trace buffer is not
 * here, so traces go to the Android log.
 */
package com.amazon.android.trapz;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Logs traces of one feature; a trace is registered once and then logged by its id.
 */
public class TLogger {

    private final String mFeatureName;

    private final List<String[]> mTraces = new ArrayList<String[]>();

    TLogger(final String featureName) {
        mFeatureName = featureName;
    }

    /**
     * @return the id of the trace with these names, registering it if new
     */
    public synchronized int getTraceId(final String traceName, final String extraName1, final String extraName2) {
        final String[] trace = new String[] { traceName, extraName1, extraName2 };
        for (int i = 0; i < mTraces.size(); i++) {
            if (Arrays.equals(mTraces.get(i), trace)) {
                return i;
            }
        }
        mTraces.add(trace);
        return mTraces.size() - 1;
    }

    public void l(final int traceId, final int extra1, final int extra2) {
        l(traceId, extra1, extra2, null);
    }

    public void l(final int traceId, final int extra1, final int extra2, final String extra3) {
        final String[] trace;
        synchronized (this) {
            trace = mTraces.get(traceId);
        }
        Log.v(mFeatureName, String.format("%s %s=%d %s=%d%s", trace[0], trace[1], extra1, trace[2], extra2,
                extra3 == null ? "" : " " + extra3));
    }
}
