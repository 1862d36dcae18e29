/*
 * Runs an AmazonWebserviceCall on a background thread and times it with a metrics timer chosen by
 * the request URL. The inner call receives a wrapper callback that hands every event to
 * ExecutorHelpers.postAndWait on one static single-thread executor. As a result, callbacks from
 * all async calls in the process run one after another on that one thread. The timer is started in
 * call() and stopped by the wrapper when the request completes or fails with a network error.
 */
package com.amazon.dcp.framework;

import com.AmazonDevice.Common.WebRequest;
import com.AmazonDevice.Common.WebResponseHeaders;
import com.AmazonDevice.DCP.Authentication.IAmazonWebServiceCallback;
import com.AmazonDevice.DCP.Authentication.IAmazonWebserviceCall;
import com.amazon.dcp.metrics.MetricsTimer;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A convenience implementation of IAmazonWebserviceCall that performs all the HTTP associated operations and
 * parsing on a separate thread. The user is left to perform any UI operations in the IAmazonWebServiceCallback events
 * if needed.
 */
public class AsyncAmazonWebserviceCall implements IAmazonWebserviceCall {
    private final AmazonWebserviceCall mInner;
    private static final ExecutorService CALLBACK_EXECUTOR = Executors.newSingleThreadExecutor();
    private MetricsTimer mMetricsTimer;

    public AsyncAmazonWebserviceCall(WebRequest webRequest, IAmazonWebServiceCallback callback,
                                     AuthenticationMethodFactory authMethodFactory) {
        mInner = new AmazonWebserviceCall(webRequest, buildAsyncCallback(callback), authMethodFactory);
        setMetricTimer(webRequest);
    }

    private IAmazonWebServiceCallback buildAsyncCallback(final IAmazonWebServiceCallback callback) {
        if (callback == null) {
            // A null callback is passed through as null, so the inner call gets no wrapper.
            return null;
        }
        return new IAmazonWebServiceCallback() {

            @Override
            public void onBodyChunkReceived(final byte[] bodyBytes, final int length) {
                ExecutorHelpers.postAndWait(CALLBACK_EXECUTOR, new Runnable() {
                    @Override
                    public void run() {
                        callback.onBodyChunkReceived(bodyBytes, length);
                    }
                });
            }

            @Override
            public void onHeadersReceived(final WebResponseHeaders headers) {
                ExecutorHelpers.postAndWait(CALLBACK_EXECUTOR, new Runnable() {
                    @Override
                    public void run() {
                        callback.onHeadersReceived(headers);
                    }
                });
            }

            @Override
            public void onNetworkError() {
                // The timer stops on the request thread before the callback is posted, so callback
                // handling is not included in the measured time.
                mMetricsTimer.stop();
                ExecutorHelpers.postAndWait(CALLBACK_EXECUTOR, new Runnable() {
                    @Override
                    public void run() {
                        callback.onNetworkError();
                    }
                });
            }

            @Override
            public void onProgress(final int bytesDownloaded, final int contentLength) {
                ExecutorHelpers.postAndWait(CALLBACK_EXECUTOR, new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(bytesDownloaded, contentLength);
                    }
                });
            }

            @Override
            public void onRequestComplete() {
                // Stopped here as well, so both the success and the network-failure paths end the
                // timing.
                mMetricsTimer.stop();
                ExecutorHelpers.postAndWait(CALLBACK_EXECUTOR, new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestComplete();
                    }
                });
            }
        };
    }

    private void setMetricTimer(WebRequest webRequest) {
        // The timer is looked up by URL at construction, so it exists before call() starts it.
        mMetricsTimer = WebserviceCallMetrics.getTimer(webRequest.getUrl());
    }

    @Override
    public void call() {
        // Started before the task is queued, so time spent waiting for the thread is counted too.
        mMetricsTimer.start();
        // Each call gets a new single-thread executor; shutdown only refuses new tasks, so the
        // submitted request still runs to the end and the thread can then finish.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mInner.call();
            }
        });
        executor.shutdown();
    }
}
