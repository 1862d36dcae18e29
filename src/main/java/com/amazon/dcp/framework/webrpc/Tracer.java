/*
 * Defines the web RPC tracer, registered under the name "webrpc", together with its trace kinds,
 * each carrying a trace name and the names of two extra values.
 */
package com.amazon.dcp.framework.webrpc;

import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPSingleton;
import com.amazon.dcp.framework.tracing.InternalTracer;
import com.amazon.dcp.framework.tracing.TraceInformation;
import com.amazon.dcp.framework.tracing.TracerFactory;

/**
 * A tracer related to web RPC calls.
 *
 */
@DCPSingleton
public class Tracer extends InternalTracer {
    @Inject protected Tracer(TracerFactory factory) {
        // Passes every enum constant, so each trace kind below is known to the base tracer.
        super(factory, "webrpc", Traces.values());
    }

    public enum Traces implements TraceInformation {
        /**
         * Only this kind names its first extra "none"; the others use the one-name constructor,
         * which names it "stage".
         */
        REQUEST_TO_THREAD("request2thread", "none", "thread"),
        JSON_EXECUTION("json_execution"),
        JSON_PARSING_REQUEST("parsing_request"),
        JSON_PARSING_RESPONSE("parsing_response"),
        RAW_EXECUTION("raw_execution");
        private final String mName;
        private final String mExtra1Name;
        private final String mExtra2Name;
        private Traces(String name) {
            this(name, "stage", "thread");
        }
        private Traces(String name, String extra1Name, String extra2Name) {
            this.mName = name;
            this.mExtra1Name = extra1Name;
            this.mExtra2Name = extra2Name;
        }
        @Override
        public String getTraceName() { return mName; }
        @Override
        public String getExtra1Name() { return mExtra1Name; }
        @Override
        public String getExtra2Name() { return mExtra2Name; }
    }
}
