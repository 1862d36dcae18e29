package com.amazon.dcp.framework;

import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.dcp.metrics.MetricsCollector;
import com.amazon.dcp.metrics.MetricsTimer;

/**
 * Metric collector for timing webservice calls.
 */
public final class WebserviceCallMetrics {

    private static MetricsCollector sCollector;
    private static MetricIdentifier sWebServiceCallTimer;

    /**
     * Disable default constructor for utility class.
     */
    private WebserviceCallMetrics() {
        // empty constructor
    }

    /**
     * Initialize the MetricsCollector that will record webservice call times
     *
     * @param collector   the metrics collector
     */
    public static void init(final MetricsCollector collector) {
        sCollector = collector;
        sWebServiceCallTimer = new MetricIdentifier("DCP", "WebserviceCall",
                "WebserviceCallTime");
    }

    /**
     * Gets a MetricsTimer for the specified web service
     * @param url   url of the web service call
     * @return MetricsTimer for specified service
     */
    public static MetricsTimer getTimer(final String url) {
        String serviceNameStr = getTimerNameFromUrl(url);
        return new MetricsTimer(sCollector, sWebServiceCallTimer, serviceNameStr);
    }
    
    /**
     * @param url input url of server call
     * @return name to print with timing metric
     */
    private static String getTimerNameFromUrl(final String url) {
        if (url == null) {
            return "UnkownWebservice";
        } else if (url.contains("disownFiona")) {
            return "disownFiona";
        } else if (url.contains("getNewDeviceCredentials")) {
            return "getNewDeviceCredentials";
        } else if (url.contains("getItems")) {
            return "getItems";
        } else if (url.contains("PostMessages")) {
            return "PostMessages";
        } else if (url.contains("registerAssociatedDevice")) {
            return "registerAssociatedDevice";
        } else if (url.contains("registerDeviceWithToken")) {
            return "registerDeviceWithToken";
        } else if (url.contains("registerDevice")) {
            return "registerDevice";
        } else if (url.contains("renameFiona")) {
            return "renameFiona";
        } else if (url.contains("removeItems")) {
            return "removeItems";
        } else if (url.contains("DETLogServlet")) {
            return "DETLogServlet";
        } else if (url.contains("MessageLogServlet")) {
            return "MessageLogServlet";
        }

        return "UnkownWebservice";
    }
}
