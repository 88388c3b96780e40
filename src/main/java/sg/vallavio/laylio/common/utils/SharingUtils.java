/*
 * Builds share links to a podcast web player by appending show id and track query parameters to
 * the endpoint given at construction.
 */
package sg.vallavio.laylio.common.utils;

import android.net.Uri;

public class SharingUtils {
    private String podcastWebPlayerEnpoint;

    /**
     * Fails fast on a null or empty endpoint, so every later URL has a base to extend.
     */
    public SharingUtils(String podcastWebPlayerEnpoint) {
        if (podcastWebPlayerEnpoint == null || podcastWebPlayerEnpoint.isEmpty()) {
            throw new IllegalArgumentException("Cannot init with empty or null podcast web player endpoint");
        }
        this.podcastWebPlayerEnpoint = podcastWebPlayerEnpoint;
    }

    public Uri preparePodcastSharingUrl(String showId, int trackNumber){
        StringBuilder strBuilder = new StringBuilder();
        Uri initialUri = Uri.parse(podcastWebPlayerEnpoint);
        // Without an existing query, "/?" starts one; otherwise "&" extends it. For example, an
        // endpoint without a query, with showId 42 and track 3, becomes the endpoint followed by
        // "/?id=42&track=3". showId is appended as given.
        if (initialUri.getQueryParameterNames().isEmpty()) {
            strBuilder.append(initialUri.toString());
            strBuilder.append("/?");
        } else {
            strBuilder.append(initialUri.toString());
            strBuilder.append("&");
        }
        strBuilder.append("id")
        .append("=")
        .append(showId).append("&")
        .append("track")
        .append("=")
        .append(trackNumber);
        return Uri.parse(strBuilder.toString());
    }
}
