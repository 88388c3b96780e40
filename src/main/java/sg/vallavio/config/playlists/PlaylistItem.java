/*
 * Holds one episode's fields as given, exposing URLs both as URL objects and as text forms that
 * are null when the URL is missing. getUrlStringUUID derives a stable UUID from the audio URL text
 * alone, whereas equals and hashCode compare all eight fields, duration and downloadable included.
 */
package sg.vallavio.config.playlists;

import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

import org.joda.time.LocalDateTime;

import sg.vallavio.config.Validatable;

/**
 * One podcast episode: its audio URL, picture, link, release date and duration in seconds, and
 * whether it may be downloaded.
 */
public class PlaylistItem implements Serializable, Validatable {

    private String title;
    private String description;
    private URL url;
    private URL image;
    private URL link;
    private LocalDateTime releaseDate;
    /**
     * Seconds, stored as given with no range check.
     */
    private int duration;
    private boolean downloadable;

    public PlaylistItem(String title, String description, URL url, URL image, URL link, LocalDateTime releaseDate,
                        int duration, boolean downloadable) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.image = image;
        this.link = link;
        this.releaseDate = releaseDate;
        this.duration = duration;
        this.downloadable = downloadable;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public URL getUrl() {
        return url;
    }

    public String getUrlString() {
        return url == null ? null : url.toString();
    }

    /**
     * A name-based UUID of the audio URL: the same episode always gets the same UUID, which keys
     * its download and its stored ad metadata.
     */
    public UUID getUrlStringUUID() {
        // Hashes the UTF-8 bytes of the URL text with UUID.nameUUIDFromBytes, which yields a
        // version 3, MD5-based UUID, so the same text always gives the same UUID and a changed URL
        // gives a different one. url must be set, as isValid requires, because the text is used
        // without a null check.
        return UUID.nameUUIDFromBytes(getUrlString().getBytes(StandardCharsets.UTF_8));
    }

    public URL getImage() {
        return image;
    }

    public String getImageUrlString() {
        return image == null ? null : image.toString();
    }

    public String getLinkString() {
        return link == null ? null : link.toString();
    }

    public LocalDateTime getReleaseDate() {
        return releaseDate;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    @Override
    public boolean isValid() {
        // Only the title and audio URL are required; description, image, link and release date may
        // be missing, and a zero duration passes.
        return title != null && url != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlaylistItem item = (PlaylistItem) o;
        // The primitive fields compare first with ==; releaseDate uses Joda's
        // LocalDateTime.equals, which compares the local date and time fields.
        return duration == item.duration && downloadable == item.downloadable && Objects.equals(title, item.title)
                && Objects.equals(description, item.description) && Objects.equals(url, item.url)
                && Objects.equals(image, item.image) && Objects.equals(link, item.link)
                && Objects.equals(releaseDate, item.releaseDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, description, url, image, link, releaseDate, duration, downloadable);
    }
}
