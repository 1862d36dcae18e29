/*
 * Abstraction for opening a URLConnection for a given URL; opening may fail with IOException.
 */
package com.amazon.dcp.framework.iuc;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

interface ExternalConnectionFactory {
    URLConnection openConnection(URL url) throws IOException;
}
