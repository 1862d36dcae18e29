package com.amazon.dcp.framework.iuc;

import java.net.URLConnection;

/**
 * A basic interface for executing a request
 * <p>
 * This interface provides hooks at various times in the execution process. Multiple objects implementing this
 * interface may be chained to form a complete request lifecycle.
 */
interface ConnectionEstablisher {

    /**
     * Performs the connection establishment according to the provided {@link ConnectionFactory}. The
     * {@link ConnectionFactory} produces connections, obtains urls, and populates connection parameters. Concrete
     * implementations of this method should apply all relevant modifications to this connection and then eventually
     * connect to the endpoint. What the implementations actually do to establish the connection will vary
     *
     * @param factory the connection factory - this should never be null
     * @return the {@link URLConnection} that is produced by the factory. Note the reference returned by this method may
     * be different from the reference provided by the {@link ConnectionFactory#createConnection()} method.
     */
    URLConnection establish(ConnectionFactory factory);

}
