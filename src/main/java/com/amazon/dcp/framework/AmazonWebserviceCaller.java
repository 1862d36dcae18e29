/*
 * Builds synchronous AmazonWebserviceCall objects that share one authentication factory plus the
 * hostname verifier and socket factory set on this caller. The parser-based variants wrap the
 * parser and listener in a StandardAmazonWebServiceCallback, adapting a WebResponseParser first.
 * Every variant copies the caller's current TLS settings onto the new call before returning it.
 */
package com.amazon.dcp.framework;

import com.AmazonDevice.Common.IWebResponseParser;
import com.AmazonDevice.Common.WebRequest;
import com.AmazonDevice.Common.WebResponseParser;
import com.AmazonDevice.DCP.Authentication.IAmazonWebServiceCallback;
import com.AmazonDevice.DCP.Authentication.IAmazonWebserviceCallListener;
import com.AmazonDevice.DCP.Authentication.IAmazonWebserviceCaller;
import com.AmazonDevice.DCP.Authentication.StandardAmazonWebServiceCallback;
import com.AmazonDevice.DCP.Authentication.WebResponseParserAdapter;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class AmazonWebserviceCaller implements IAmazonWebserviceCaller {
    private AuthenticationMethodFactory mAuthFactory = null;
    private HostnameVerifier mHostnameVerifier = null;
    private SSLSocketFactory mSocketFactory = null;

    public AmazonWebserviceCaller(AuthenticationMethodFactory authMethodFactory) {
        // A null factory leaves the field null, so calls that need authentication fall back to an
        // unauthenticated connection.
        if (authMethodFactory != null) {
            mAuthFactory = authMethodFactory;
        }
    }

    /**
     * These settings reach only calls created afterwards, because initializeWebserviceCall copies
     * them at creation.
     */
    public void setHostnameVerifier(HostnameVerifier verifier) {
        mHostnameVerifier = verifier;
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        mSocketFactory = factory;
    }

    @Override
    public AmazonWebserviceCall createCall(final WebRequest webRequest, final IAmazonWebServiceCallback callback) {
        AmazonWebserviceCall call = new AmazonWebserviceCall(webRequest, callback, mAuthFactory);
        initializeWebserviceCall(call);
        return call;
    }

    @Override
    public AmazonWebserviceCall createCall(WebRequest webRequest, WebResponseParser responseParser,
                                           IAmazonWebserviceCallListener listener) {
        // build the new AmazonWebserviceCall with new WebResponseParserAdapter
        IWebResponseParser parser = new WebResponseParserAdapter(responseParser);
        // Delegates to the IWebResponseParser overload, so both parser types get the same callback
        // wiring and TLS setup.
        return createCall(webRequest, parser, listener);
    }

    @Override
    public AmazonWebserviceCall createCall(WebRequest webRequest, IWebResponseParser responseParser,
                                           IAmazonWebserviceCallListener listener) {
        // The callback is told whether the request needed authentication, read from the request
        // when the call is created.
        IAmazonWebServiceCallback callback = new StandardAmazonWebServiceCallback(responseParser, listener,
                webRequest.getAuthenticationRequired());
        AmazonWebserviceCall call = new AmazonWebserviceCall(webRequest, callback, mAuthFactory);
        initializeWebserviceCall(call);
        return call;
    }

    /**
     * Copies null values too, which leaves the connection defaults in place for that call.
     */
    private void initializeWebserviceCall(AmazonWebserviceCall call) {
        call.setHostnameVerifier(mHostnameVerifier);
        call.setSSLSocketFactory(mSocketFactory);
    }
}
