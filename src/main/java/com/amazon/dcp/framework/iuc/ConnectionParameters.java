/*
 * Holds per-request connection settings: target URL, metric name, retry count, compression,
 * connectivity wait timeout, identification, authentication and network type. Most members are
 * plain accessors. getUrl is the exception: it rebuilds the stored URL with the scheme and
 * authority replaced from settings keyed by the original authority, while getOriginalUrl returns
 * the URL unchanged. ConnectionLogger compares the two to report rewrites, and it reads the metric
 * name and the identification and authentication values for its log tags.
 */
package com.amazon.dcp.framework.iuc;

import android.net.Uri;

import com.amazon.dcp.settings.SettingString;

import java.net.MalformedURLException;
import java.net.URL;

public class ConnectionParameters {
    private URL mUrl;
    private String mMetricName;
    /**
     * The defaults of -1 here and for the network type, and 0 for the wait timeout, hold until the
     * matching setter is called.
     */
    private int mRetries = -1;
    private boolean mWithCompression = false;
    private long mConnectivityWaitTimeoutMs = 0;
    private boolean mWithIdentification = false;
    private String mIdentifier = null;
    private boolean mWithAuthentication = false;
    private int mNetworkType = -1;

    /**
     * Only the scheme and authority change; buildUpon carries over the path, query and fragment.
     * Both setting keys embed the original authority: an authority of host:port gives the keys
     * protocol.host:port and host.host:port. The current protocol and authority are passed as the
     * second argument of each SettingString. The rebuilt string is parsed again, which is where
     * MalformedURLException can arise.
     */
    public URL getUrl() throws MalformedURLException {
        // First extract protocol and host from config and merge them with the rest of the
        // URI.
        final Uri uri = Uri.parse(mUrl.toString());
        final Uri.Builder uriBuilder = uri.buildUpon();

        // Process protocol rewrite string.
        final String replacedProtocol = new SettingString(String.format("protocol.%s", mUrl.getAuthority()),
                mUrl.getProtocol()).getValue();
        // Process host rewrite string
        final String replacedAuthority = new SettingString(String.format("host.%s",
                mUrl.getAuthority()), mUrl.getAuthority()).getValue();

        // Rewrite protocol and host.
        uriBuilder.scheme(replacedProtocol);
        // encodedAuthority takes the value as already escaped, so its characters are not
        // percent-encoded again.
        uriBuilder.encodedAuthority(replacedAuthority);
        // Return a new URL built after the rewrite
        return new URL(uriBuilder.build().toString());
    }

    public URL getOriginalUrl() {
        return mUrl;
    }

    public void setUrl(URL url) {
        this.mUrl = url;
    }

    public String getMetricName() {
        return mMetricName;
    }

    public void setMetricName(String metricName) {
        this.mMetricName = metricName;
    }

    public int getRetries() {
        return mRetries;
    }

    public void setRetries(int retries) {
        this.mRetries = retries;
    }


    public boolean isWithCompression() {
        return mWithCompression;
    }

    public void setWithCompression(boolean withCompression) {
        this.mWithCompression = withCompression;
    }

    public long getConnectivityWaitTimeoutMs() {
        return mConnectivityWaitTimeoutMs;
    }

    public void setConnectivityWaitTimeoutMs(long connectivityWaitTimeoutMs) {
        this.mConnectivityWaitTimeoutMs = connectivityWaitTimeoutMs;
    }

    public boolean isWithIdentification() {
        return mWithIdentification;
    }

    public void setWithIdentification(boolean withIdentification) {
        this.mWithIdentification = withIdentification;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        this.mIdentifier = identifier;
    }

    public boolean isWithAuthentication() {
        return mWithAuthentication;
    }

    public void setWithAuthentication(boolean withAuthentication) {
        this.mWithAuthentication = withAuthentication;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int networkType) {
        this.mNetworkType = networkType;
    }
}
