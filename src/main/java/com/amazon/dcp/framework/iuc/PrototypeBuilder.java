package com.amazon.dcp.framework.iuc;

import java.io.IOException;
import java.net.URL;

/**
 * ConnectionWrapper that first wraps a ConnectionPrototype. When execution is requested, the instrumented connection
 * is established from the prototype and becomes the wrapped connection.
 */
class PrototypeBuilder extends ConnectionWrapper {

    private final ConnectionPrototype mPrototype;

    private InstrumentedConnection mInstrumentedConnection;

    public PrototypeBuilder(final InstrumentedConnection instrumentedConnection,
                            final URL url) throws IOException {
        super(url);

        mInstrumentedConnection = instrumentedConnection;
        mPrototype = new ConnectionPrototype(url);
        putInnerConnection(mPrototype);
    }

    @Override
    protected void onExecutionRequested() {
        mInstrumentedConnection.establishConnection(mPrototype);
        putInnerConnection(mInstrumentedConnection);
    }
}
