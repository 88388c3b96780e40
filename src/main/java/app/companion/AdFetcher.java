package app.companion;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obleno.sdk.companionView.OblenoCompanionView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

import logging.LogLevel;
import logging.Logger;
import ads.companion.CompanionViewCallback;
import app.network.NetworkConfig;
import obleno.AppConfig2;

/**
 * Utility class for async HTTP GET requests.
 *
 */
public class AdFetcher extends AsyncTask {

    /**
     * Log tag used by every log line in this class.
     */
    public static final String TAG = "a";

    public AdListener listener;
    public String contentType;

    public HttpURLConnection connection;


    /**
     * Perform a GET request on an url and deliver a Response2 object containing
     * the response data to the listener.
     *
     * @param type     Expected content type; an "image" type is decoded as a bitmap
     * @param listener Listener that should receive the result
     * @param url      URL to fetch
     * @return Instance of a ongoing Fetcher object
     */
    public static AdFetcher fetch(String type, AdListener listener, String url) {
        AdFetcher fetcher = new AdFetcher();
        fetcher.contentType = type;
        fetcher.listener = listener;
        // Runs on the shared AppConfig2 executor, not the default serial one, and returns right
        // away. The result arrives later through the listener.
        fetcher.executeOnExecutor(AppConfig2.executor, new String[]{url});
        return fetcher;
    }

    /**
     * A class to store the response from an http GET request.
     * Has members for status code, mime type and body of the response.
     */
    public class Response2 {

        public int statusCode;
        public Object body;
        public String contentType;
        public String contentEncoding;

        public Response2(int statusCode, Object body, String contentType, String contentEncoding) {
            this.statusCode = statusCode;
            this.body = body;
            this.contentType = contentType;
            this.contentEncoding = contentEncoding;
        }
    }

    /**
     * Synchronized and idempotent: it can be called from another thread while the fetch runs, and
     * a second call does nothing because the field is already null.
     */
    public synchronized void cancel() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * Hands the result to the listener on the main thread through a posted CompanionViewCallback.
     * Without a listener the response is dropped.
     */
    public final void deliver(final Response2 response) {
        if (this.listener != null) {
            final OblenoCompanionView view = this.listener.companionView;
            view.companionRenderer = null;
            new Handler(Looper.getMainLooper()).post(
                    new CompanionViewCallback(view, response)
            );
        }
    }

    @Override
    public Object doInBackground(Object[] params) {

        try {
            // keeps the TimeoutException handler below legal; nothing here throws it
            if (false) {
                throw new TimeoutException();
            }

            // open the url for connection
            connection = (HttpURLConnection) new URL(((String[]) params)[0]).openConnection();
            // The same timeout applies to the read and the connect phase, so a stalled server can
            // hold this task for up to twice the configured value.
            connection.setReadTimeout(NetworkConfig.requestTimeoutMs);
            connection.setConnectTimeout(NetworkConfig.requestTimeoutMs);

            // get the response information
            int statusCode = connection.getResponseCode();
            String contentEncoding = connection.getContentEncoding();
            // For error statuses this call throws, so the Throwable branch handles those responses
            // and the caller gets -100, not the real status.
            InputStream inputStream = connection.getInputStream();
            
            // get the response body
            Object body;
            // A null content type, or one without "image" in any letter case, is read as UTF-8
            // text. Only image types are decoded to a Bitmap.
            if (contentType == null || !contentType.toLowerCase(Locale.ROOT).contains("image")) {

                body = AdUtils.readStream(inputStream, 1024, "UTF-8");
            } else {
                // The body may be null here if the bytes are not a decodable image. The response
                // is still delivered with that null body.
                body = BitmapFactory.decodeStream(inputStream);
            }

            // return a Response object with the information
            deliver(new Response2(statusCode, body, contentType, contentEncoding));
        } catch (TimeoutException e) {
            Logger.log(LogLevel.ERRORS, TAG,
                    "Timeout=" + NetworkConfig.requestTimeoutMs + " TimeoutException = " + e.getMessage());
            // -2 marks a timeout for the listener, with empty strings for body, type and encoding.
            deliver(new Response2(-2, "", "", ""));
        } catch (MalformedURLException e) {
            // A malformed URL is only logged. The listener is never called, so it must not rely on
            // always getting a result.
            Logger.logDetailed(LogLevel.ERRORS, TAG, "companion_ad_fetcher",
                    Logger.LogCategory.FETCHING_ADS, "bad url request");
        } catch (Throwable throwable) {
            Logger.log(LogLevel.ERRORS, TAG, "Exception type: "
                    + throwable.getClass().getSimpleName() + " with message: "
                    + throwable.getMessage());
            // -100 marks any other failure, including I/O errors and timeouts thrown as
            // SocketTimeoutException.
            deliver(new Response2(-100, "", "", ""));
        } finally {
            // Always disconnects and clears the connection, whether the fetch succeeded or failed.
            cancel();
        }

        return null;
    }
}
