/*
 * Asks an update server once whether a newer build exists and copies the reply headers into a
 * shared UpdateInfo. The request uses a custom method and protocol name. Its path is built from
 * the app version and a suffix from AppConstants, and device details travel as request headers.
 * The call returns true only when the reply has status 200 and carries an entity. In that case
 * title, message, extra, last version and the force flag are read from headers, and each keeps its
 * prior value when its header is absent.
 */
package com.pritario.common.update;

import android.util.Log;

import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.AppConstants;
import com.pritario.smartwifi.util.Logger;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpRequest;

public final class UpdateChecker {
    /**
     * Set by the constructor but never read here, because fetchUpdateInfo is static.
     */
    AppConfig app;

    public UpdateChecker(AppConfig config) {
        app = config;
    }

    /**
     * Fills the passed info in place, so it must not be null. Any field written before a failure
     * stays written, and every failure is reported as false rather than thrown.
     */
    static boolean fetchUpdateInfo(UpdateInfo info) {
        boolean success = false;


        BasicHttpRequest localBasicHttpRequest;
        HttpClient localHttpClient;
        HttpHost localHttpHost;
        HttpResponse localHttpResponse;

        Log.e("network", "UpNotiClient:" + Logger.getCallerMethodName());

        // For example, appVersion "2.0" and suffix "x" give
        // "smartwifi_googleplay/2.0/googleplay/x".
        String path = "smartwifi_googleplay/" + AppConstants.appVersion + "/googleplay/" + AppConstants.updatePathSuffix;
        localBasicHttpRequest = new BasicHttpRequest("UPDATE", path, new ProtocolVersion("AUNP", 1, 1));
        localHttpClient = new DefaultHttpClient();
        try {
            localHttpHost = new HttpHost("update-server.example", 9705);
            long cur = System.currentTimeMillis();

            localBasicHttpRequest.addHeader("Appname", "Smart WiFi");
            localBasicHttpRequest.addHeader("AppGroupId", "smartwifi");
            localBasicHttpRequest.addHeader("Platform", "android");
            localBasicHttpRequest.addHeader("Platform-Version", AppConstants.platformVersion);
            localBasicHttpRequest.addHeader("Manufacturer", AppConstants.manufacturer);
            localBasicHttpRequest.addHeader("Model", AppConstants.model);
            localBasicHttpRequest.addHeader("NetworkCode", AppConstants.networkCode);
            localBasicHttpRequest.addHeader("NetworkCountry", AppConstants.networkCountry);
            // DevTime sends the device clock as milliseconds since the epoch, written as a decimal
            // string.
            localBasicHttpRequest.addHeader("DevTime", cur + "");


            cur = System.currentTimeMillis();

            // Blocks the calling thread until the server answers or the connection fails, which is
            // why this runs inside UpdateTask.
            localHttpResponse = localHttpClient.execute(localHttpHost, localBasicHttpRequest);
            if (localHttpResponse != null) {
                HttpEntity localHttpEntity = localHttpResponse.getEntity();
                if (localHttpEntity != null) {
                    Header[] headers = localHttpResponse.getAllHeaders();
                    for (int i = 0; i < headers.length; i++) {
                        headers[i].getElements();
                    }


                    byte[] buffer = new byte[1024];
                    localHttpEntity.getContent().read(buffer);


                    Header header;

                    // The check period is read before the status check, so a non-200 reply that
                    // has an entity can still change how often checks run. Zero or negative values
                    // such as "-5" leave the current period unchanged.
                    Header periodHeader = localHttpResponse.getLastHeader("Check-Period");
                    if (periodHeader != null) {
                        String value = periodHeader.getValue();
                        if (value != null) {
                            long period = Long.parseLong(value);
                            if (period > 0L)
                                info.checkPeriod = period;
                        }
                    }
                    int statusCode = localHttpResponse.getStatusLine().getStatusCode();
                    // Only 200 counts as success. A 204 reply, for instance, may still update the
                    // period but returns false.
                    if (statusCode == 200) {
                        header = localHttpResponse.getLastHeader("Title");
                        if (header != null) {
                            String value = header.getValue();
                            // URLDecoder.decode(String) turns "+" into a space and %XX escapes
                            // into characters using the platform's default charset. Extra and
                            // Last-Version, by contrast, are stored raw.
                            if (value != null)
                                info.title = URLDecoder.decode(value);
                        }
                        header = localHttpResponse.getLastHeader("Message");
                        if (header != null) {
                            String value = header.getValue();
                            if (value != null)
                                info.message = URLDecoder.decode(value);
                        }
                        header = localHttpResponse.getLastHeader("Extra");
                        if (header != null) {
                            String value = header.getValue();
                            if (value != null)
                                info.extra = value;
                        }
                        header = localHttpResponse.getLastHeader("Last-Version");
                        if (header != null) {
                            String value = header.getValue();
                            if (value != null)
                                info.lastVersion = value;
                        }
                        header = localHttpResponse.getLastHeader("Force");
                        if (header != null) {
                            String value = header.getValue();
                            // Only "true" in any letter case sets force. Any other value leaves
                            // the field as it was, so an earlier true is never cleared here.
                            if ((value != null) && (value.equalsIgnoreCase("true")))
                                info.force = true;
                        }
                        success = true;
                    }
                }
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            success = false;

        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            success = false;
        }
        // Reached on success and after every caught exception, and it releases the connections of
        // the client created for this call.
        localHttpClient.getConnectionManager().shutdown();
        return success;
    }
}
