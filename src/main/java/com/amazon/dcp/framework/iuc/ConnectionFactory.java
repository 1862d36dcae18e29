package com.amazon.dcp.framework.iuc;

import java.net.URL;
import java.net.URLConnection;

/**
 * Abstraction layer  around typical operations required while manufacturing URL connections.
 */
interface ConnectionFactory {
    /**
     * Gets target URL for the connection to be established for.
     *
     * @return URL for connection
     */
    URL getTargetURL();

    /**
     * Creates connection for the specified URL.
     *
     * @return URL connection instance
     */
    URLConnection createConnection();

    /**
     * Populates URL connection with connection-specific properties, such as cache settings,
     * timeouts, whatsoever.
     *
     * @param connection connection instance to be configured
     */
    void populateConnectionParameters(URLConnection connection);
}
