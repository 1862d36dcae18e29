package com.amazon.dcp.framework.tracing;

import android.os.Process;

/**
 * Base class of the features' tracers. Traces a point with two integer extras, or the start and the end of a
 * piece of work, with the stage as first extra.
 */
public abstract class BaseTracer {
    /** Stage extra traced before the work runs. */
    private static final int STAGE_START = 0;
    /** Stage extra traced after the work ran, also when it threw. */
    private static final int STAGE_END = 1;

    /**
     * Work that may throw a checked exception of type E.
     */
    public interface ThrowingCallable<T, E extends Exception> {
        T call() throws E;
    }

    /**
     * Work that throws no checked exception.
     */
    public interface NotThrowingCallable<T> extends ThrowingCallable<T, RuntimeException> {
        @Override
        T call();
    }

    /**
     * Traces a point.
     * @param traceId the trace point, a constant of the feature's {@link TraceInformation} enum
     */
    public abstract void trace(Enum traceId, int extra1, int extra2);

    /**
     * Traces a point with an additional String.
     * @param traceId the trace point, a constant of the feature's {@link TraceInformation} enum
     */
    public abstract void trace(Enum traceId, int extra1, int extra2, String extra3);

    /**
     * Runs the work, tracing its start and its end.
     * @param traceId the trace point
     * @param extra2 the second extra of both traces, typically {@link #currentThreadIdToExtra()}
     * @return the result of the work
     */
    public <T, E extends Exception> T trace(Enum traceId, int extra2, ThrowingCallable<T, E> callable) throws E {
        trace(traceId, STAGE_START, extra2);
        try {
            return callable.call();
        } finally {
            trace(traceId, STAGE_END, extra2);
        }
    }

    /**
     * Runs the work, tracing its start and its end with the current thread's id.
     * @return the result of the work
     */
    public <T, E extends Exception> T traceOnCurrentThread(Enum traceId, ThrowingCallable<T, E> callable) throws E {
        return trace(traceId, currentThreadIdToExtra(), callable);
    }

    /**
     * @return the id of the calling thread, as a trace extra
     */
    public int currentThreadIdToExtra() {
        return Process.myTid();
    }
}
