/*
 * Holds a stream's address as text together with its format, and turns the text back into an
 * android Uri on request. isValid checks both, and equals and hashCode compare the text and the
 * enum constant.
 */
package sg.vallavio.config.stations;

import android.net.Uri;

import java.io.Serializable;
import java.util.Objects;

import sg.vallavio.common.data.StreamFormat;
import sg.vallavio.config.Validatable;

/**
 * One live stream of a station: its address and its encoding. JSON: {"uri": "...", "format": "AAC"}.
 * The address is kept as text, as the stream list is read by a plain Gson.
 */
public class Stream implements Serializable, Validatable {

    private String uri;
    private StreamFormat format;

    public Stream(Uri uri, StreamFormat format) {
        // A null Uri is stored as null, and the stream then fails isValid.
        this.uri = uri == null ? null : uri.toString();
        this.format = format;
    }

    public Uri getUri() {
        // Parses the stored text on each call.
        return uri == null ? null : Uri.parse(uri);
    }

    public String getUriString() {
        return uri;
    }

    public StreamFormat getFormat() {
        return format;
    }

    @Override
    public boolean isValid() {
        // An unknown format name reads as null, so such a stream is dropped.
        return uri != null && !uri.isEmpty() && format != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Stream stream = (Stream) o;
        return Objects.equals(uri, stream.uri) && format == stream.format;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, format);
    }
}
