package com.amazon.dcp.framework.iuc;

import java.net.URLConnection;

/**
 * A small interface for passing back a body that was written. Acts much like a closure
 * <p>
 * The returned connection may be a {@link FailedConnection} when an error was only recognized after the body was
 * written.
 */
interface BodyReceiver {
    /**
     * Called when the body is available
     *
     * @param body the bytes that were written to the output stream. If nothing was written this may be empty or null
     * @return a connection used to handle processing the request. This may be the initial connection or it may be a
     * {@link FailedConnection} injected after the fact
     */
    URLConnection onBodyAvailable(byte[] body);
}
