/*
 * Makes a blocking HEAD request with an OkHttp client that doesn't follow redirects. It also
 * builds one AODMetadata item from a URI's query, with no network access.
 */
package sg.vallavio.adwizz;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resolves a podcast file URL through the Obleno ad-insertion redirect, and reads the companion
 * metadata of the inserted ad that the redirect target carries in its query (oblenoContext,
 * insertionType, adId, durationMilliseconds), in the form the players read it back: one item from
 * the start of the file, its fields percent-encoded and separated by spaces.
 */
public class AODProcessor {
    private static final String[] METADATA_KEYS = {"oblenoContext", "insertionType", "adId", "durationMilliseconds"};

    /**
     * Redirects are not followed, so the HEAD answer itself is the redirect and its Location can
     * be read; only one hop is resolved.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build();

    /**
     * The Location of a redirect answer to a HEAD request, else the URI as given (also when the
     * request fails).
     */
    public Uri getAODRedirect(Uri uri) {
        try (Response response = client.newCall(new Request.Builder().url(uri.toString()).head().build()).execute()) {
            String location = response.header("Location");
            if (response.isRedirect() && location != null) {
                // Resolving against the request URL makes a relative Location such as
                // /files/ep.mp3 absolute. A Location that can't be resolved makes resolve return
                // null, and the resulting exception lands in the catch.
                return Uri.parse(response.request().url().resolve(location).toString());
            }
        } catch (Exception e) {
        }
        return uri;
    }

    /**
     * Empty metadata unless the URI carries both oblenoContext and insertionType.
     */
    public AODMetadata fetchCompanionMetadata(Uri uri) {
        List<AODMetadataItem> items = new ArrayList<>();
        // isHierarchical is checked first because getQueryParameter throws on opaque URIs.
        if (uri.isHierarchical() && uri.getQueryParameter("oblenoContext") != null && uri.getQueryParameter("insertionType") != null) {
            StringBuilder metadata = new StringBuilder();
            for (String key : METADATA_KEYS) {
                String value = uri.getQueryParameter(key);
                if (value != null) {
                    // getQueryParameter decodes each value and Uri.encode re-encodes it, so a
                    // space inside a value can't be mistaken for the separator. E.g. oblenoContext
                    // "a b" and insertionType mid give oblenoContext=a%20b insertionType=mid.
                    metadata.append(metadata.length() == 0 ? "" : " ").append(key).append("=").append(Uri.encode(value));
                }
            }
            items.add(new AODMetadataItem(0L, metadata.toString()));
        }
        return new AODMetadata(items);
    }
}
