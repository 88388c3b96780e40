/*
 * Fetches a VAST document over HTTP, parses it into an AdResponse and reports through the callback
 * with onComplete or onError. load sets duration before every callback, so the callback can read
 * the elapsed time; dataLength comes from the Content-Length header. The retry counter and timeout
 * are static and shared by every instance. An IOException leads to one recursive call to load
 * while retryCount is still 0. Other exceptions and non-200 codes fail at once.
 */
package loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import app.companion.XmlParser;
import app.network.ProxyConfig;
import config.RequestSources;
import logging.LogLevel;
import logging.Logger;
import response.AdResponseCallback;

/**
 * Loads an ad request's VAST response over HTTP and tells the callback when it has the response or
 * failed. A connection failure is tried once more.
 */
public class AdListener {
    /** Tries made again for the current request. */
    public static int retryCount;
    /** Connect and read timeout of a request, in seconds; 0 waits without end. */
    public static int timeout;

    public AdResponseCallback callback;
    public AdResponse response;
    /** Time the request took, in milliseconds, and the length of the answer (-1 when unknown). */
    public long duration;
    public int dataLength;

    public void load(String url, RequestSources.Source source) {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            // Like the ad loader, a set proxy host takes every request, on port 8888.
            connection = (HttpURLConnection) (ProxyConfig.host != null
                    ? new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ProxyConfig.host, 8888)))
                    : new URL(url).openConnection());
            // The timeout is in seconds, so multiplying by 1000 gives milliseconds: 10 becomes
            // 10000.
            connection.setConnectTimeout(timeout * 1000);
            connection.setReadTimeout(timeout * 1000);
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                duration = System.currentTimeMillis() - start;
                callback.onError("response code: " + responseCode + " (" + source + ")");
                return;
            }
            dataLength = connection.getContentLength();
            try (InputStream in = connection.getInputStream()) {
                response = new AdResponse(XmlParser.parseDocument(in));
            }
            duration = System.currentTimeMillis() - start;
            callback.onComplete();
        } catch (IOException e) {
            // Post-increment: the first failure sees 0 and retries, the next sees 1 and reports.
            // The retry starts its own timer, so duration covers only the last try.
            if (retryCount++ < 1) {
                Logger.log(LogLevel.ERRORS, "loader", "ad request failed, trying again: " + e);
                load(url, source);
            } else {
                duration = System.currentTimeMillis() - start;
                callback.onError(e.toString());
            }
        } catch (Exception e) {
            duration = System.currentTimeMillis() - start;
            callback.onError(e.toString());
        } finally {
            // This also runs after a retry, and each call disconnects only its own connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
