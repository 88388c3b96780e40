/*
 * Picks the image URL to display: it prefers the candidate that ImageFinder selects for the ideal
 * width and height, and otherwise falls back to a supplied URL.
 */
package sg.vallavio.laylio.common.utils;

import java.net.URL;
import java.util.List;

import sg.vallavio.config.Image;
import sg.vallavio.config.news.FeedImage;
import sg.vallavio.utils.ImageFinder;

public class ImageSelector {

    /**
     * Returns fallbackURL when the list is empty or ImageFinder finds no match, and null when both
     * are absent. candidates must not be null, since isEmpty is called on it first.
     */
    public static URL getDisplayImageURL(List<Image> candidates, int idealWidth, int idealHeight, URL fallbackURL) {
        if (candidates.isEmpty() && fallbackURL == null) {
            return null;
        }
        if (!candidates.isEmpty()) {
            Image image = new ImageFinder(candidates).findImage(idealWidth, idealHeight);
            if (image != null) {
                return image.getUrl();
            }
        }
        return fallbackURL;
    }

    /**
     * Unwraps the feed's fallback image to its URL, or passes null when there is none.
     */
    public static URL getFeedDisplayImageURL(List<Image> candidates, int idealWidth, int idealHeight, FeedImage fallbackImage) {
        if (fallbackImage != null) {
            return getDisplayImageURL(candidates, idealWidth, idealHeight, fallbackImage.getUrl());
        }
        return getDisplayImageURL(candidates, idealWidth, idealHeight, null);
    }

    /**
     * The display URL wins whenever it is non-null; otherwise the backup is returned, even if it
     * is null too.
     */
    public static URL selectPlaylistDisplayImage(URL displayImageURL, URL backupImageURL) {
        if (displayImageURL != null) {
            return displayImageURL;
        }
        return backupImageURL;
    }
}
