/*
 * Value type for one picture size; two images are equal when URL, width and height all match, and
 * hashCode uses the same three fields.
 */
package sg.vallavio.config;

import java.io.Serializable;
import java.net.URL;
import java.util.Objects;

/**
 * One size of a picture: its URL and its width and height in pixels.
 */
public class Image implements Serializable {

    private URL url;
    private int width;
    private int height;

    public Image(URL url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public URL getUrl() {
        return url;
    }

    public String getUrlString() {
        // Null for a missing URL rather than throwing.
        return url == null ? null : url.toString();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Image image = (Image) o;
        // Objects.equals lets two images without a URL still be equal; URL.equals resolves host
        // names, so a comparison can block on a DNS lookup.
        return width == image.width && height == image.height && Objects.equals(url, image.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, width, height);
    }
}
