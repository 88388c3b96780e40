/*
 * Requests a short link by POSTing a JSON body that holds the long link to a configured endpoint,
 * with an optional key query parameter. generateShortUrl runs the call synchronously. It falls
 * back to the given Uri on any failure, or when the response has no shortLink field.
 */
package sg.vallavio.utils;

import android.net.Uri;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class URLShortenerHelper {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private Uri apiEndpoint;
    private String apiKey;
    private OkHttpClient client;

    public URLShortenerHelper(Uri apiEndpoint, String apiKey) {
        if (apiEndpoint == null) {
            throw new IllegalArgumentException("Cannot init with empty API");
        }
        this.apiEndpoint = apiEndpoint;
        this.apiKey = apiKey;
        this.client = new OkHttpClient();
    }

    /**
     * Builds an object with a dynamicLinkInfo member holding the domain and the link; a
     * JSONException is swallowed, leaving a partly built object.
     */
    private JSONObject createJSONBody(Uri uri) {

        JSONObject json = new JSONObject();
        JSONObject dynamicLinkObj = new JSONObject();
        try {
            dynamicLinkObj.put("dynamicLinkDomain", "links.example");
            dynamicLinkObj.put("link", uri.toString());
            json.put("dynamicLinkInfo", dynamicLinkObj);

        } catch (JSONException ignored) {

        }
        return json;
    }

    private Uri prepareShortenerApiUri(Uri apiEndpoint, String apiKey) {

        StringBuilder uriBuilder = new StringBuilder();

        // An endpoint without a query gets "?key=…" and one that already has a query gets
        // "&key=…"; with no key, the trailing "?" or "&" remains.
        if (apiEndpoint.getQueryParameterNames().isEmpty()) {
            uriBuilder.append(apiEndpoint).append("?");
        } else {
            uriBuilder.append(apiEndpoint).append("&");
        }

        if (apiKey != null && !apiKey.isEmpty())
            uriBuilder.append("key").append("=").append(apiKey);

        return Uri.parse(uriBuilder.toString());

    }

    public Uri generateShortUrl(Uri uri) {

        if (uri == null) throw new IllegalArgumentException("cannot perform shortener with null uri");

        Uri apiUrl = prepareShortenerApiUri(apiEndpoint, apiKey);
        Uri shortUri = uri;
        try {

            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, createJSONBody(shortUri).toString());

            Request request = new Request.Builder()
                    .url(apiUrl.toString())
                    .post(body)
                    .build();

            // execute blocks the calling thread until the response arrives, and Android rejects
            // network calls on the main thread, so this must run on a background thread.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String responseString = response.body().string();
                response.body().close();

                JSONObject json = new JSONObject(responseString);
                // optString returns "" when the field is absent, which the check below treats as
                // no result.
                String shortLink = json.optString("shortLink");
                if (shortLink != null && !shortLink.isEmpty()) {
                    shortUri = Uri.parse(shortLink);
                }
            }
        } catch (Exception ignored) {

        }

        // Returns the input uri unless a non-empty shortLink was parsed.
        return shortUri;
    }
}
