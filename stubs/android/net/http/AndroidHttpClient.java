// Stand-in for the platform's android.net.http.AndroidHttpClient, which Android no longer ships:
// newInstance hands on to Apache HttpClient 4.5 with the given user agent.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        // Only the user agent is set; the platform class also set timeouts and turned off
        // redirects.
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
