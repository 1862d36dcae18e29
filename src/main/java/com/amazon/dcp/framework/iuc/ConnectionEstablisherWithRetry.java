package com.amazon.dcp.framework.iuc;

import com.AmazonDevice.Common.ExponentialBackoffHelper;
import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPLog;
import org.apache.commons.io.IOUtils;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Connection establisher, which implements the retry logic. It establishes the connection
 * by obtaining it from its downstream and sends the buffered body once it is available.
 * On 408/409/5XX response codes or IO errors it inspects the Retry-After and X-ADP-Call-After
 * headers. If one is present it sleeps the time as it's required by the header value (with
 * a positive jitter) and tries to establish a connection again. If the headers are missing,
 * it executes exponential back-off algorithm. Retries stop when the max number of retries is
 * reached or the connect timeout would elapse, and the last connection is returned to the
 * upper layer.
 */
final class ConnectionEstablisherWithRetry extends ChainedConnectionEstablisher {

    private static final String TAG = ConnectionEstablisherWithRetry.class.getName();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int MAX_RETRY_INTERVAL_MS =
            (int) TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);

    private static final long WAIT_PRECISION_NS =
            TimeUnit.NANOSECONDS.convert(30, TimeUnit.MILLISECONDS);

    //parameters
    private byte[] mBody = null;
    private int mLeftRetries;
    private final ConnectionLogger mLogger;
    private final ExponentialBackoffHelper mBackoffHelper;
    @Inject
    private DCPLog mLog;
    private ConnectionFactory mFactory;

    //cached properties
    private URLConnection mConnection;
    private long mConnectionTimeoutNs;
    private long mStartingTimeNs;


    private ConnectionEstablisherWithRetry(int maxRetries, ConnectionLogger logger,
                                           ExponentialBackoffHelper backoffHelper) {
        mLeftRetries = maxRetries;
        mLogger = logger;
        mBackoffHelper = backoffHelper;
    }

    @Override
    protected URLConnection doEstablish(final ConnectionFactory factory) {
        mFactory = factory;
        mConnection = super.doEstablish(mFactory);
        return new ConnectionWithBufferedOutput(mConnection, new BodyReceiver() {
            @Override
            public URLConnection onBodyAvailable(byte[] body) {
                return doEstablishConnectionWithBody(body);
            }
        });
    }

    private URLConnection doEstablishConnectionWithBody(byte[] body) {
        mBody = body;
        mStartingTimeNs = System.nanoTime();
        mConnectionTimeoutNs =
                TimeUnit.NANOSECONDS.convert(mConnection.getConnectTimeout(), TimeUnit.MILLISECONDS);

        long delayNs = establishConnectionWithTimeout(mConnectionTimeoutNs, true);
        while (delayNs != -1) {
            try {
                delayNs = waitAndEstablishConnection(delayNs);
            } catch (InterruptedIOException e) {
                return FailedConnection.create(mConnection, e, mLogger);
            }
        }

        return mConnection;
    }

    private long waitAndEstablishConnection(long delayNs) throws InterruptedIOException {
        long elapsedSinceStart = System.nanoTime() - mStartingTimeNs;
        long retval;
        if (mLeftRetries != 0 && (elapsedSinceStart + delayNs) <= mConnectionTimeoutNs) {
            if (delayNs > 0) {
                mLog.i("Connection attempt will be performed in %d sec",
                        TimeUnit.SECONDS.convert(delayNs, TimeUnit.NANOSECONDS));
                sleep(delayNs);
            }

            long connectionTimeout = mConnectionTimeoutNs - elapsedSinceStart - delayNs;
            --mLeftRetries;
            retval = establishConnectionWithTimeout(connectionTimeout, false);
        } else {
            //no more attempts to connect OR timeout will elapse before next attempt is tried
            retval = -1;
        }

        return retval;
    }

    private long establishConnectionWithTimeout(final long connectionTimeoutNs,
                                                boolean reuseConnection) {
        if (!reuseConnection) {
            disconnectConnectionIfExists();

            mConnection = super.doEstablish(new ConnectionFactory() {
                @Override
                public URL getTargetURL() {
                    return mFactory.getTargetURL();
                }

                @Override
                public URLConnection createConnection() {
                    return mFactory.createConnection();
                }

                @Override
                public void populateConnectionParameters(URLConnection connection) {
                    mFactory.populateConnectionParameters(connection);

                    //replace connection timeout
                    connection.setConnectTimeout(
                            (int) TimeUnit.MILLISECONDS.convert(connectionTimeoutNs, TimeUnit.NANOSECONDS));
                }
            });
        }

        try {
            //write body if available
            if (mBody != null && mBody.length > 0) {
                OutputStream out = null;
                try {
                    out = mConnection.getOutputStream();
                    out.write(mBody);
                } finally {
                    IOUtils.closeQuietly(out);
                }
            }

            //if underlying connection supports HTTP response code
            //check returned value and retry headers, otherwise return connection as is
            if (mConnection instanceof HttpURLConnection) {
                int responseCode = ((HttpURLConnection) mConnection).getResponseCode();

                if (!shouldRetry(responseCode)) {
                    return -1;
                } else {
                    return getRetryTime(mConnection);
                }
            } else {
                return -1;
            }
        } catch (IOException e) {
            mLog.e(e, "Error occurred while establishing connection!");
            disconnectConnection();
            return getRetryTime(mConnection);
        }
    }

    private void disconnectConnectionIfExists() {
        if (mConnection != null) {
            disconnectConnection();
        }
    }

    private void disconnectConnection() {
        if (mConnection.getDoInput()) {
            try {
                IOUtils.closeQuietly(mConnection.getInputStream());
            } catch (IOException e) {
                //ignore
            }
        }

        if (mConnection.getDoOutput()) {
            try {
                IOUtils.closeQuietly(mConnection.getOutputStream());
            } catch (IOException e) {
                //ignore
            }
        }

        if (mConnection instanceof HttpURLConnection) {
            HttpURLConnection httpConnection = (HttpURLConnection) mConnection;
            IOUtils.closeQuietly(httpConnection.getErrorStream());
            httpConnection.disconnect();
        }
    }

    private boolean shouldRetry(int responseCode) {
        //retry on request timeout, conflict and server errors
        return (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == HttpURLConnection.HTTP_CONFLICT
                || responseCode >= 500);
    }

    private void sleep(long delayNs) throws InterruptedIOException {
        long nanoTime = System.nanoTime();
        try {
            long waitUntil = nanoTime + delayNs;
            nanoTime = System.nanoTime();
            while (waitUntil > nanoTime + WAIT_PRECISION_NS) {
                Thread.sleep(TimeUnit.MILLISECONDS.convert(waitUntil - nanoTime, TimeUnit.NANOSECONDS));
                nanoTime = System.nanoTime();
            }
        } catch (InterruptedException e) {
            mLog.w("Connection thread was interrupted. No connection attempt will be performed.");
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(e.getMessage());
        }
    }

    private long getRetryTime(URLConnection connection) {
        long timeFromRetryAfter =
                headerToNanoseconds(connection.getHeaderField("Retry-After"));
        long timeFromXCallAfter =
                headerToNanoseconds(connection.getHeaderField("X-ADP-Call-After"));

        long timeout = Math.max(timeFromXCallAfter, timeFromRetryAfter);
        return timeout != -1 ? addRandomPositiveFudge(timeout, 30) :
                TimeUnit.NANOSECONDS.convert(
                        mBackoffHelper.nextRetryInterval(), TimeUnit.MILLISECONDS);
    }

    public long addRandomPositiveFudge(long value, int jitter) {
        //clamp to int range so that large delays don't overflow into negative values
        int range = (int) Math.min(jitter * value / 100, Integer.MAX_VALUE);

        return (range > 0) ? (RANDOM.nextInt(range) + value) : range;
    }

    private long headerToNanoseconds(String header) {
        long nanoseconds = -1;
        if (header != null && !header.isEmpty()) {
            if (header.equalsIgnoreCase("never")) {
                nanoseconds = -1;
            } else if (header.matches("\\d+")) {
                nanoseconds = TimeUnit.NANOSECONDS.convert(Long.valueOf(header), TimeUnit.SECONDS);
            } else {
                try {
                    long retryAbsoluteTime = DateUtils.parseDate(header).getTime();
                    long now = new Date().getTime();
                    nanoseconds = TimeUnit.NANOSECONDS.convert(
                            retryAbsoluteTime - now, TimeUnit.MILLISECONDS);

                    if (nanoseconds < 0) {
                        nanoseconds = -1;
                        mLog.w("Looks like the device and server clocks are not synchronized.");
                    }
                } catch (DateParseException e) {
                    mLog.w(String.format("Cannot parse HTTP-date value '%s'.", header));
                }
            }
        } 

        return nanoseconds;
    }

    /**
     * Factory class for retry connection establishers.
     */
    public static final class Factory {

        @Inject
        private ContextScopedRoboInjector mInjector;

        @Inject
        private Factory() {
        }

        /**
         * Creates new instance of retry connection establisher.
         *
         * @param maxRetries max number of retries that will be performed on the underlying connection.
         *                   In case of error IUC will do maxRetries attempts to connect.
         * @return connection establisher, which will do all the retries, unless the overall
         * timeout is reached or max numbers of retries were attempted.
         */
        public ConnectionEstablisherWithRetry create(int maxRetries, ConnectionLogger logger) {
            ConnectionEstablisherWithRetry retval = new ConnectionEstablisherWithRetry(
                    maxRetries, logger,
                    new ExponentialBackoffHelper(
                            500,
                            MAX_RETRY_INTERVAL_MS));
            mInjector.injectMembers(retval);
            return retval;
        }
    }
}
