/*
 * Mutable title/value pair; the fields are public so the value can be rewritten after the SDK
 * processes it.
 */
package metadata;

/**
 * One metadata entry of a stream, e.g. "StreamTitle" and its text. The SDK may strip the ad
 * break data it finds from the value.
 */
public class StreamMetadata {
    public String title;
    public String value;

    public StreamMetadata(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
