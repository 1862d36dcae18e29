/*
 * Wraps the downstream connection factory so that every connection it creates, and again every
 * connection it configures, carries standard request headers: Accept-Language, local time offset,
 * software version and transport type. When the device is not on WiFi, the operator MCC/MNC and
 * country are added as well. Dependencies arrive by field injection, so instances must come from
 * the nested Factory.
 */
package com.amazon.dcp.framework.iuc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.AmazonDevice.Common.SoftwareVersion;
import com.google.inject.Inject;
import com.amazon.dcp.framework.ConnectivityManagerWrapper;
import com.amazon.dcp.framework.ConnectivityUtils;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.DeviceInfoHolder;
import com.amazon.dcp.framework.Nullable;
import com.amazon.dcp.settings.SettingStringList;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Connection establisher, which replaces the following HTTP headers:
 * <br>X-ADP-LTO -- local time offset
 * <br>X-ADP-SW -- software version
 * <br>X-ADP-MCC-MNC -- antenna cell operator information
 * <br>X-ADP-Country -- country that matches antenna cell operator
 * in assumption that the information will not be provided/updated by the other components and
 * if it's provided/updated found by this class, just replace it.
 */
public class ConnectionEstablisherWithStandardHeaders extends ChainedConnectionEstablisher {

    /**
     * Setting keyed by name, with this list as its default; its value is copied into
     * SUPPORTED_LANGUAGES once, when the class is initialized.
     */
    private static final SettingStringList SUPPORTED_LANGUAGES_SETTINGS =
            new SettingStringList("supported_accepted_languages",
                    Arrays.asList("en-US", "en-GB", "de-DE", "fr-FR", "it-IT", "es-ES", "zh-CN", "zh-TW", "ja-JP", "ko-KR"));

    private static final Set<String> SUPPORTED_LANGUAGES =
            new HashSet<String>(SUPPORTED_LANGUAGES_SETTINGS.getValue());

    @Inject
    private ConnectivityManagerWrapper mConnectivityManagerWrapper;
    @Inject
    private Context mContext;
    @Inject
    @Nullable
    private TelephonyManager mTelephonyManager;
    @Inject
    private DCPLog mLog;

    @Override
    protected URLConnection doEstablish(final ConnectionFactory factory) {
        // The delegate factory is decorated rather than replaced, so the URL and the connection
        // object still come from the downstream factory.
        return super.doEstablish(new ConnectionFactory() {
            @Override
            public URL getTargetURL() {
                return factory.getTargetURL();
            }

            @Override
            public URLConnection createConnection() {
                URLConnection connection = factory.createConnection();
                addStandardHeaders(connection);
                return connection;
            }

            @Override
            public void populateConnectionParameters(URLConnection connection) {
                factory.populateConnectionParameters(connection);
                // Headers are applied after the delegate's parameters, so any standard header the
                // delegate sets here is overwritten with this class's value.
                addStandardHeaders(connection);
            }
        });


    }

    private void addStandardHeaders(URLConnection connection) {
        // The request id, when present, is pushed as a thread-local log tag so every warning below
        // carries it; the finally block pops it even if header population throws, keeping the tag
        // stack balanced.
        String requestId = connection.getRequestProperty("X-Amzn-RequestId");

        if (requestId != null) {
            mLog.pushThreadLocalTag(requestId);
        }

        try {
            populateCommonHeaders(connection);
            // Any state other than connected WiFi, including no connectivity at all, is reported
            // as WAN.
            if (ConnectivityUtils.isConnected(mConnectivityManagerWrapper, ConnectivityManager.TYPE_WIFI)) {
                populateHeadersForWifiConnection(connection);
            } else {
                populateHeadersForWanConnection(connection);
            }
        } finally {
            if (requestId != null) {
                mLog.popThreadLocalTag(requestId);
            }
        }
    }

    private void populateCommonHeaders(URLConnection connection) {
        populateAcceptLanguageHeader(connection);
        populateLocalTimeOffsetHeader(connection);
        populateSWVersionHeader(connection);
    }

    private void populateAcceptLanguageHeader(URLConnection connection) {
        Locale locale = Locale.getDefault();
        // For example, a default locale of en_GB yields "en-GB". A locale with no country yields
        // something like "en-", which is never in the set and so falls back to en-US.
        String localeString = String.format("%s-%s", locale.getLanguage(), locale.getCountry());

        //fallback to en-US if locale is not supported.
        if (!SUPPORTED_LANGUAGES.contains(localeString)) {
            localeString = "en-US";
        }

        rewriteHeader(connection, "Accept-Language", localeString);
    }

    private void populateLocalTimeOffsetHeader(URLConnection connection) {
        TimeZone timeZone = TimeZone.getDefault();
        Date now = new Date();
        // The offset is taken for the current instant, so daylight saving is included. UTC+05:30
        // gives 19800000 ms, which becomes "330"; zones west of UTC give negative minutes.
        rewriteHeader(connection, "X-ADP-LTO", String.valueOf(
                TimeUnit.MINUTES.convert(timeZone.getOffset(now.getTime()), TimeUnit.MILLISECONDS)));
    }

    private void populateSWVersionHeader(URLConnection connection) {
        SoftwareVersion version =
                DeviceInfoHolder.getInstance(mContext).getSoftwareVersion();

        // If the software version is unknown, any existing X-ADP-SW value is left untouched.
        if (version != null && version.getString() != null) {
            rewriteHeader(connection, "X-ADP-SW", version.getString());
        }
    }

    private void populateHeadersForWifiConnection(URLConnection connection) {
        rewriteHeader(connection, "X-ADP-Transport", "WIFI");
    }

    private void populateHeadersForWanConnection(URLConnection connection) {
        rewriteHeader(connection, "X-ADP-Transport", "WAN");

        if (mTelephonyManager == null) {
            mLog.w("Cannot obtain telephony manager, some standard headers will be omitted");
            return;
        }

        String networkOperator = mTelephonyManager.getNetworkOperator();
        // The operator string is expected to hold the 3-digit MCC followed by the MNC; strings
        // shorter than six characters are skipped, and no MCC/MNC or country header is written.
        if (networkOperator == null || networkOperator.length() < 6) {
            mLog.w("Cannot obtain valid network operator");
            return;
        }

        try {
            int mcc = Integer.parseInt(networkOperator.substring(0, 3));
            // Parsing to int drops leading zeros, so "310026" gives mcc 310 and mnc 26, and the
            // header becomes "310:26".
            int mnc = Integer.parseInt(networkOperator.substring(3));

            rewriteHeader(connection, "X-ADP-MCC-MNC", String.format("%s:%s", mcc, mnc));

            String country = MccToISO31661Convertor.convert(mcc);
            // No country header is written when the MCC has no mapping.
            if (country != null) {
                rewriteHeader(connection, "X-ADP-Country", country);
            }
        } catch (NumberFormatException e) {
            mLog.w("Cannot parse network operator information: %s", networkOperator);
        }
    }

    private void rewriteHeader(URLConnection connection, String header, String value) {
        String previousValue = connection.getRequestProperty(header);
        if (previousValue != null) {
            mLog.i("Replacing %s header value: %s -> %s", header, previousValue, value);
        }

        // setRequestProperty replaces any earlier value for this header, so calling this twice for
        // one connection still leaves a single value.
        connection.setRequestProperty(header, value);
    }

    /**
     * Factory class for connection establishers that add standard headers.
     */
    public static final class Factory {
        @Inject
        private ContextScopedRoboInjector mInjector;

        @Inject
        private Factory() {
        }


        /**
         * Creates new instance of connection establisher, which adds standard headers into connection.
         *
         * @return ConnectionEstablisherWithStandardHeaders instance
         */
        public ConnectionEstablisherWithStandardHeaders create() {
            ConnectionEstablisherWithStandardHeaders retval =
                    new ConnectionEstablisherWithStandardHeaders();
            // The establisher's injected fields are filled only here; a bare constructor call
            // would leave them null.
            mInjector.injectMembers(retval);
            return retval;
        }
    }
}
