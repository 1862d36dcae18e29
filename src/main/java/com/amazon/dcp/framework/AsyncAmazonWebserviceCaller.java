/*
 * Creates AsyncAmazonWebserviceCall objects that all share one AuthenticationMethodFactory fixed
 * at construction. The factory comes from a RoboGuice-injected abstract factory, either for the
 * account reported by the injected DcpAccountManager or for a given account name, or it is passed
 * in directly. The parser-based variants wrap the parser and listener in a
 * StandardAmazonWebServiceCallback.
 */
package com.amazon.dcp.framework;

import android.content.Context;

import com.AmazonDevice.Common.IWebResponseParser;
import com.AmazonDevice.Common.WebRequest;
import com.AmazonDevice.Common.WebResponseParser;
import com.AmazonDevice.DCP.Authentication.IAmazonWebServiceCallback;
import com.AmazonDevice.DCP.Authentication.IAmazonWebserviceCallListener;
import com.AmazonDevice.DCP.Authentication.IAmazonWebserviceCaller;
import com.AmazonDevice.DCP.Authentication.StandardAmazonWebServiceCallback;
import com.AmazonDevice.DCP.Authentication.WebResponseParserAdapter;
import com.google.inject.Inject;
import com.amazon.dcp.framework.auth.DcpAccountManager;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.roboguice.RoboGuice;

public class AsyncAmazonWebserviceCaller implements IAmazonWebserviceCaller {
    @Inject
    private AuthenticationMethodAbstractFactory mAuthenticationMethodAbstractFactory;
    @Inject
    private DcpAccountManager mDcpAccountManager;

    private final AuthenticationMethodFactory mAuthMethodFactory;

    public AsyncAmazonWebserviceCaller(Context context) {
        // Injection has to happen first, because both injected fields are used on the next lines.
        RoboGuice.injectMembers(FrameworkGuiceHelper.NAMESPACE, context, this);
        String accountName = mDcpAccountManager.getAccount();
        mAuthMethodFactory = mAuthenticationMethodAbstractFactory.create(accountName);
    }

    public AsyncAmazonWebserviceCaller(Context context, String account) {
        RoboGuice.injectMembers(FrameworkGuiceHelper.NAMESPACE, context, this);
        mAuthMethodFactory = mAuthenticationMethodAbstractFactory.create(account);
    }

    /**
     * No injection happens here; the supplied factory is used as given.
     */
    public AsyncAmazonWebserviceCaller(Context context, AuthenticationMethodFactory authMethodFactory) {
        mAuthMethodFactory = authMethodFactory;
    }

    @Override
    public AsyncAmazonWebserviceCall createCall(WebRequest webRequest, IAmazonWebServiceCallback callback) {
        return new AsyncAmazonWebserviceCall(webRequest, callback, mAuthMethodFactory);
    }

    @Override
    public AsyncAmazonWebserviceCall createCall(WebRequest webRequest, IWebResponseParser responseParser,
                                                IAmazonWebserviceCallListener listener) {
        // The callback records whether the request needed authentication at the moment the call is
        // created.
        IAmazonWebServiceCallback callback = new StandardAmazonWebServiceCallback(responseParser, listener,
                webRequest.getAuthenticationRequired());
        return new AsyncAmazonWebserviceCall(webRequest, callback, mAuthMethodFactory);
    }

    @Override
    public AsyncAmazonWebserviceCall createCall(WebRequest webRequest, WebResponseParser responseParser,
                                                IAmazonWebserviceCallListener listener) {
        // build the new AmazonWebserviceCall with new WebResponseParserAdapter
        IWebResponseParser parser = new WebResponseParserAdapter(responseParser);
        // Adapts the WebResponseParser and reuses the IWebResponseParser overload, so both parser
        // types are wired the same way.
        return createCall(webRequest, parser, listener);
    }
}
