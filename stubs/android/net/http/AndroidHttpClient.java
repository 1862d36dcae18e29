// Stand-in for Android's AndroidHttpClient, removed from Android's API: httpclient's DefaultHttpClient does the work.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * An HttpClient with a user agent.
 */
public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient() {
    }

    /**
     * @param userAgent the user agent to send, httpclient's own if null
     */
    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        }
        return client;
    }
}
