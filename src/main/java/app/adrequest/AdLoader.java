/*
 * Fetches an ad response over HTTP, parses it as XML into an AdResponseBase and reports the
 * outcome to an optional listener. fetchUrl opens the connection, checks for status 200 and hands
 * the body to parseAd. parseAd either finishes through onComplete or, for a composite response,
 * loads it with this loader set as its parent listener. The static compositeDepth counts how many
 * composite levels have been followed; parseAd's final branch, onError and exitWithError reset it
 * to 0.
 */
package app.adrequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import logging.LogLevel;
import logging.Logger;
import logging.Logger.LogCategory;
import app.network.ProxyConfig;
import data.AdData.RequestMode;
import app.settings.SdkSettings;
import util.LogHelper;
import app.vast.AdResponseBase;
import app.vast.EmptyAd;
import app.vast.WrapperAdBase;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AdLoader implements app.vast.AdListener {
    /**
     * Receives the final outcome and may be null, in which case results are only logged or kept in
     * adResponse.
     */
    public app.vast.AdListener listener;
    /**
     * Set by fetchUrl to the connection it opened; it stays null if the URL is malformed.
     */
    public HttpURLConnection connection = null;
    public AdResponseBase adResponse = null;
    /**
     * Time spent in getResponseCode, recorded even when that call throws.
     */
    public long responseTimeMillis;
    /**
     * Taken from the Content-Length header; HttpURLConnection gives -1 when the server does not
     * send it.
     */
    public int contentLength;

    /**
     * Used for both the connect and read timeouts; as a static int it is 0 until assigned, which
     * HttpURLConnection treats as no timeout.
     */
    public static int timeoutMillis;
    /**
     * This is static, so the depth is shared by every loader instance. It is reset to 0 when
     * parseAd ends a chain or when a request fails.
     */
    public static int compositeDepth = 0;
    /**
     * Read once from the settings singleton when the class is loaded, so later changes to the
     * setting are not seen here.
     */
    public static int maxCompositeDepth = SdkSettings.getInstance().maxWrapperRedirects;

    /**
     * Passes completion on to the listener after logging the final response; it does not touch
     * compositeDepth, which parseAd resets before its own call here.
     */
    @Override
    public void onComplete(){
        Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.f.a", LogHelper.newBuilder("Request completed:")
                .append(adResponse).toString());

        Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.f.a", LogHelper.newBuilder("anounce listener:")
                .append(listener).toString());

        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Replaces adResponse with an EmptyAd so anything read after a failure is an empty ad rather
     * than a partial result, and resets the shared depth before notifying the listener.
     */
    @Override
    public void onError(String e) {
        adResponse = new EmptyAd();
        compositeDepth = 0;
        if (listener != null) {
            listener.onError(e);
        }
    }

    /**
     * Parses the stream as a DOM document, builds the typed response from its root element, and
     * then either follows a composite response or completes.
     */
    public void parseAd(InputStream iStream, RequestMode mode) {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;

        // The ad response comes from the network, so external entities are not resolved
        try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // the parser does not support these features
        }

        try {
            docBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            exitWithError(e.toString());
        }

        try {
            InputSource inputSource = new InputSource(iStream);
            Document doc = docBuilder.parse(inputSource );
            // Normalizing merges adjacent text nodes so each element's text is read as one value.
            doc.getDocumentElement().normalize();

            adResponse = AdResponseBase.parseAd(doc.getDocumentElement(), mode);

            // Example with maxCompositeDepth 5: composite responses are followed while depth is 0
            // to 3, so the depth reaches at most 4; at depth 4 a composite response is reported as
            // it is through the else branch. The casts assume a composite response is a
            // WrapperAdBase.
            if (adResponse != null && adResponse.type.equalsIgnoreCase("composite") && compositeDepth < maxCompositeDepth -1 ) {
                compositeDepth++;
                ((WrapperAdBase) adResponse).parentListener = this;
                ((WrapperAdBase) adResponse).load(mode);
            } else {
                // The counter is shared by all loaders, so resetting it here lets the next
                // independent request start counting from zero.
                compositeDepth = 0;
                onComplete();
            }
        } catch (SAXException | IOException | DOMException e) {
            exitWithError(e.toString());
        } catch (Exception e) {
            exitWithError(e.toString());
        }
    }

    /**
     * Performs the request synchronously on the calling thread; each early failure calls
     * exitWithError and returns, and only a 200 response reaches parseAd.
     */
    public void fetchUrl(String url, RequestMode mode) {
        Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.f.a",
                "load " + url);

        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            Logger.logEvent(LogLevel.ERRORS, "com.obleno.obfuscated.f.a", "csi-bad-URL", LogCategory.FETCHING_ADS, "url is null");
            exitWithError(e.toString());
            return;
        }

        try {
            // When a proxy host is configured, the request goes through it as an HTTP proxy on
            // port 8888; the host must resolve to an IPv4 address for the cast to hold.
            if (ProxyConfig.host != null) {
                Inet4Address addr = (Inet4Address) InetAddress.getByName(ProxyConfig.host);
                InetSocketAddress socketAddress = new InetSocketAddress(addr, 8888);
                connection = (HttpURLConnection) u.openConnection(new Proxy(Proxy.Type.HTTP, socketAddress));
            } else {
                connection = (HttpURLConnection) u.openConnection();
            }
            // Sets the maximum time to wait for an input stream read to complete before giving up.
            connection.setReadTimeout(timeoutMillis);
            // Sets the maximum time in milliseconds to wait while connecting.
            connection.setConnectTimeout(timeoutMillis);

        } catch (IOException e) {
            exitWithError(e.toString());
            return;
        }

        Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.f.a",
                LogHelper.newBuilder("set timer at ").append(timeoutMillis).append(" miliseconds").toString());

        // The measured time covers connecting and waiting for the status line, not reading the
        // body.
        long responseStartTimeMillis = System.currentTimeMillis();

        int responseCode;
        try {
            responseCode = connection.getResponseCode();
            // Making sure we log the responseTime in case of exception
        } catch (Exception ex) {
            Logger.logEvent(LogLevel.ERRORS, "com.obleno.obfuscated.f.a", "csi-didFailWithError", LogCategory.FETCHING_ADS, ex.getMessage());
            exitWithError(ex.toString());
            return;
        } finally {
            // Recorded in finally so a timeout or refused connection still leaves a duration.
            responseTimeMillis = System.currentTimeMillis() - responseStartTimeMillis;
        }

        // Only 200 counts as success; any other code, for example 204 or 404, is reported as
        // INCORRECT RETURN CODE followed by that number.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // Get the response
            InputStream inputStream;
            try {
                inputStream = connection.getInputStream();

                contentLength = connection.getContentLength();

            } catch (IOException e) {
                exitWithError(e.toString());
                return;
            }
            parseAd(inputStream, mode);
        } else {
            Logger.logEvent(LogLevel.ERRORS, "com.obleno.obfuscated.f.a", "csi-didFailWithError", LogCategory.FETCHING_ADS, "response code: " + responseCode);
            exitWithError("INCORRECT RETURN CODE: " + responseCode);
        }

        //Clean up
        this.connection.disconnect();
    }

    /**
     * Reports a failure without replacing adResponse, and resets the shared depth so a failed
     * chain does not limit later requests.
     */
    public final void exitWithError(String err) {
        Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.f.a",
                "obleno errorExit " + err);
        compositeDepth = 0;

        if (listener != null) {
            listener.onError(err);
        }
    }
}
