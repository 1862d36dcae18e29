package com.amazon.dcp.framework.iuc;

import java.net.URL;

/**
 * Utility for generating metric names.
 */
public class MetricNameGenerator {

    /**
     * Build a metric key based in request properties.
     */
    public String generateMetricNameFromNonRestUrl(final String requestMethod, final URL url) {
        return escape(String.format("%s_%s_%s%s", requestMethod, url.getProtocol(), url.getAuthority(), url.getPath()));
    }

    /**
     * Metric names can't have certain characters, allows only alphanumeric characters, _ and -.
     */
    private String escape(final String toEscape) {
        return toEscape.replaceAll("[^A-Za-z0-9_\\-]", "_");
    }
}
