/*
 * Defines the trace points for instrumented URL connections and registers them with the shared
 * tracing base under the feature name "iuc", so they turn on with the "iuc_tracing_enabled"
 * setting or the "all_tracing_enabled" fallback.
 */
package com.amazon.dcp.framework.iuc;

import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPSingleton;
import com.amazon.dcp.framework.tracing.InternalTracer;
import com.amazon.dcp.framework.tracing.TraceInformation;
import com.amazon.dcp.framework.tracing.TracerFactory;

@DCPSingleton
public class Tracer extends InternalTracer {
    @Inject
    protected Tracer(TracerFactory tracerFactory) {
        // Passing Traces.values() registers every constant, so a constant added to the enum is
        // picked up without changing this call.
        super(tracerFactory, "iuc", Traces.values());
    }

    public enum Traces implements TraceInformation {
        WAIT_FOR_CONNECTIVITY("wait_for_connectivity"),
        CONNECT("connect"),
        WRITE("write"),
        FLUSH("flush"),
        GET_RESPONSE_CODE("getResponseCode"),
        READ("read"),
        DISCONNECT("disconnect"),
        CLOSE_OUTPUT_STREAM("close_output_stream");

        private final String mName;
        private final String mExtra1Name;
        private final String mExtra2Name;

        /**
         * Constants built with only a name label their two extra values "stage" and "thread"; for
         * example, CONNECT has trace name "connect" with those two extras.
         */
        Traces(String name) {
            this(name, "stage", "thread");
        }

        Traces(String name, String extra1Name, String extra2Name) {
            mName = name;
            mExtra1Name = extra1Name;
            mExtra2Name = extra2Name;
        }

        @Override
        public String getTraceName() {
            return mName;
        }

        @Override
        public String getExtra1Name() {
            return mExtra1Name;
        }

        @Override
        public String getExtra2Name() {
            return mExtra2Name;
        }
    }
}
