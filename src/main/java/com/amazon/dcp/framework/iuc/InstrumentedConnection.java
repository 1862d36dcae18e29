/*
 * Presents a URL connection whose inner connection starts as a PrototypeBuilder bound to this
 * object and the URL, and is later replaced by whatever the supplied establisher produces from a
 * ConnectionPrototype.
 */
package com.amazon.dcp.framework.iuc;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * From an outside perspective, closely mimics a URLConnection.
 */
class InstrumentedConnection extends ConnectionWrapper {
    private final ConnectionEstablisher mConnectionEstablisher;
    private final ConnectionLogger mLogger;

    public InstrumentedConnection(final URL url, final ConnectionEstablisher connectionEstablisher, final ConnectionLogger connectionLogger) throws IOException {
        super(url);
        mConnectionEstablisher = connectionEstablisher;
        mLogger = connectionLogger;
        PrototypeBuilder initial = new PrototypeBuilder(this, url);
        this.putInnerConnection(initial);
    }

    public void establishConnection(ConnectionPrototype prototype) {
        URLConnection existingConnection = this.getInnerConnection();
        // Only an HTTP inner connection is disconnected before being replaced, and the instanceof
        // test is already false for null; the attempt is logged before establishing, so an
        // establisher that throws still leaves a logged attempt.
        if(existingConnection != null && existingConnection instanceof HttpURLConnection) {
            ((HttpURLConnection) existingConnection).disconnect();
        }
        mLogger.logConnectionAttempt(prototype.getRequestMethod());
        this.putInnerConnection(mConnectionEstablisher.establish(prototype));
    }
}
