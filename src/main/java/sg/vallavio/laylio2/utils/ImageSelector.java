/*
 * Resolves a display image URL: the ImageFinder match for the requested size, otherwise a fallback
 * URL, otherwise null. The string and feed variants delegate to getDisplayImageURL, converting the
 * result to a string or taking the fallback from a feed image.
 */
package sg.vallavio.laylio2.utils;

import java.net.URL;
import java.util.List;

import sg.vallavio.config.Image;
import sg.vallavio.config.news.FeedImage;
import sg.vallavio.utils.ImageFinder;

/**
 * Shared helpers to select a media's display image from its source images, with a fallback URL.
 */

public class ImageSelector {

    public static String getDisplayImageString(List<Image> sourceImages, int imageWidth, int imageHeight, URL fallbackURL) {
        URL displayImageURL = getDisplayImageURL(sourceImages, imageWidth, imageHeight, fallbackURL);
        // A null URL gives a null string rather than the text "null".
        if(displayImageURL == null)
            return null;
        return displayImageURL.toString();
    }

    public static URL getDisplayImageURL(List<Image> sourceImages, int imageWidth, int imageHeight, URL fallbackURL) {
        if(sourceImages.isEmpty() && fallbackURL == null)
            return null;

        // When images exist but none matches the size, the fallback is returned, and it may itself
        // be null.
        if(!sourceImages.isEmpty()) {
            Image displayImage = new ImageFinder(sourceImages).findImage(imageWidth, imageHeight);
            if(displayImage != null)
                return displayImage.getUrl();
        }
        return fallbackURL;
    }

    public static URL getFeedDisplayImageURL(List<Image> sourceImages, int imageWidth, int imageHeight, FeedImage fallbackImage) {
        // A null feed image means there is no fallback, so the result is null unless a source
        // image matches.
        if(fallbackImage != null)
            return getDisplayImageURL(sourceImages, imageWidth, imageHeight, fallbackImage.getUrl());
        return getDisplayImageURL(sourceImages, imageWidth, imageHeight, null);
    }

    /**
     * Returns the playlist cover art if present, otherwise the list item's cover art.
     */
    public static URL selectPlaylistDisplayImage(URL playlistCoverArt, URL listItemCoverArt) {
        if(playlistCoverArt != null)
            return playlistCoverArt;

        return listItemCoverArt;
    }
}
