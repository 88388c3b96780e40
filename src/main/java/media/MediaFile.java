/*
 * Plain holder for one media file's attributes; unset ints stay 0, booleans false and strings
 * null.
 */
package media;

/**
 * One MediaFile of a linear creative: its URL and attributes.
 */
public class MediaFile {
    public String id;
    public String url;
    public String type;
    public String delivery;
    public String apiFramework;
    public int width;
    public int height;
    public int bitrate;
    public boolean maintainAspectRatio;
    public boolean scalable;
}
