package com.amazon.dcp.framework.iuc;

import java.net.URLConnection;

/**
 * This class provides the structure for chaining connection establisher calls to translate requests in various useful
 * forms. This class should never be instantiated directly
 */
abstract class ChainedConnectionEstablisher implements ConnectionEstablisher {

    /**
     * The next stage in the connection establisher chain
     */
    private ConnectionEstablisher mNextEstablisher = null;

    /**
     * Sets the next stage in the connection establisher chain, for example a {@link BasicConnectionEstablisher}
     *
     * @param next the next stage in establishing connections.
     * @throws IllegalArgumentException if <code>next</code> is null
     */
    public final void setEstablisher(ConnectionEstablisher next) {
        if (next == null) {
            throw new IllegalArgumentException("Argument cannot be null");
        }
        mNextEstablisher = next;
    }

    /**
     * Attempts to establish a connection given the provided factory. This sets up the chain and performs a couple of
     * tests to make sure the chain is set up properly. You should override {@link #doEstablish(ConnectionFactory)} to
     * change behavior. Unless you desire to break the chain you should call the <code>super</code> method to maintain
     * chaining
     *
     * @param factory produces the connection. May not mutate the connection, but rather provides params to the lower
     * layer connection establishers
     * @return the created connection
     * @throws IllegalArgumentException if <code>factory</code> is null
     * @throws IllegalStateException if {@link #setEstablisher(ConnectionEstablisher)} was not invoked with a non null
     * value before this call
     */
    @Override
    public final URLConnection establish(ConnectionFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("Argument cannot be null");
        }
        if (mNextEstablisher == null) {
            throw new IllegalStateException("Connection establisher was not provided");
        }
        return doEstablish(factory);
    }

    /**
     * Does the actual work of establishing a connection. Overriding methods should either delegate to
     * {@link #doEstablish(ConnectionFactory)} or should do the delegation there-after themselves.
     *
     * @param factory the connection factory
     * @return the established connection
     */
    protected URLConnection doEstablish(ConnectionFactory factory) {
        return mNextEstablisher.establish(factory);
    }
}
