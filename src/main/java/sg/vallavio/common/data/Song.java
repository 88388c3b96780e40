/*
 * Models one song with id, artist, track, album, cover URL, duration, clip URL and lyrics. A song
 * is built either from an org.json object or from id, artist and track alone. toJSON writes the
 * same keys the JSON constructor reads, and toString prints that JSON. equals and hashCode cover
 * all eight fields. getLongValue turns loosely typed JSON values into a long, falling back to 0.
 */
package sg.vallavio.common.data;

import java.io.Serializable;
import java.net.URL;

import org.json.JSONObject;

import lombok.SneakyThrows;
import sg.vallavio.Constants;
import sg.vallavio.config.Identifiable;
import sg.vallavio.config.Validatable;
import sg.vallavio.utils.StringUtils;
import sg.vallavio.utils.json.JSONUtils;

public class Song implements Serializable, Validatable, Identifiable {

    private static final long serialVersionUID = 2724173426214820686L;

    private final String id;
    private final String artist;
    private final String track;
    private final String album;
    /**
     * Unlike the other fields it is not final, so the JSON constructor can assign it in both the
     * try and the catch; Java rejects that for a final field.
     */
    private URL coverUrl;
    /**
     * Holds the duration as read; toJSON writes any negative value as 0.
     */
    private final long duration;
    private final String clipUrl;
    private final String lyrics;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Song song = (Song) o;

        // Compares the primitive duration first, then each object field, with null equal only to
        // null.
        if (duration != song.duration) return false;
        if (id != null?!id.equals(song.id):song.id != null) return false;
        if (artist != null?!artist.equals(song.artist):song.artist != null) return false;
        if (track != null?!track.equals(song.track):song.track != null) return false;
        if (album != null?!album.equals(song.album):song.album != null) return false;
        if (coverUrl != null?!coverUrl.equals(song.coverUrl):song.coverUrl != null) return false;
        if (clipUrl != null?!clipUrl.equals(song.clipUrl):song.clipUrl != null) return false;
        return lyrics != null?lyrics.equals(song.lyrics):song.lyrics == null;

    }

    public String getAlbum() {
        return this.album;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getClipUrl() {
        return this.clipUrl;
    }

    public String getCoverUrl() {
        // A null cover becomes an empty string here, while getRawCoverUrl returns the stored URL
        // or null.
        return (this.coverUrl == null)?"":this.coverUrl.toString();
    }

    public long getDuration() {
        return this.duration;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getLyrics() {
        return this.lyrics;
    }

    public URL getRawCoverUrl() {
        return this.coverUrl;
    }

    public String getTrack() {
        return this.track;
    }

    @Override
    public int hashCode() {
        int result = (this.id != null ? this.id.hashCode():0);
        result = 31 * result + (this.artist != null?this.artist.hashCode():0);
        result = 31 * result + (this.track != null?this.track.hashCode():0);
        result = 31 * result + (this.album != null?this.album.hashCode():0);
        // Folds the long's high 32 bits into the low ones, the same mix Long.hashCode uses; a
        // duration of 215 contributes 215.
        result = 31 * result + (int)(this.duration ^ this.duration >>> 32);
        result = 31 * result + (this.coverUrl != null?this.coverUrl.hashCode():0);
        result = 31 * result + (this.clipUrl != null?this.clipUrl.hashCode():0);
        result = 31 * result + (this.lyrics != null?this.lyrics.hashCode():0);
        return result;
    }

    @Override
    public boolean isValid() {
        // An empty artist or track still passes, and only the id must be non-empty; isShown is the
        // stricter check.
        if (artist != null && id != null && !id.isEmpty() && track != null) {
            return true;
        }
        return false;
    }

    /**
     * Whether the player and the notification show this song: not MusicPlayer2's placeholder for
     * a stream whose metadata carries no song (id empty.song.id), and with an artist and a track.
     * Otherwise they show the station.
     */
    public boolean isShown() {
        return artist != null && !artist.isEmpty() && track != null && !track.isEmpty()
                && !Constants.EMPTY_SONG_ID.equals(id);
    }

    /**
     * returns the song as an JSONObject.
     */
    public JSONObject toJSON() {
        JSONObject songData = new JSONObject();
        // Any failure during the puts is swallowed, leaving the object with the keys added before
        // it.
        try {
            songData.put("id", JSONUtils.toJSON(id));
            songData.put("artist", JSONUtils.toJSON(artist));
            songData.put("track", JSONUtils.toJSON(track));
            songData.put("coverUrl", JSONUtils.toJSON(coverUrl));
            songData.put("clipUrl", JSONUtils.toJSON(clipUrl));
            // Clamps negative durations, so -1 is written as 0.
            songData.put("duration", (duration < 0) ? 0 : duration);
            songData.put("album", JSONUtils.toJSON(album));
            songData.put("lyrics", JSONUtils.toJSON(lyrics));

        } catch (Throwable e) {

        }
        return songData;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }

    /**
     * In this lenient form, null, unknown types and unparsable strings all give 0. With a null
     * exception, a parse failure in the two-argument form runs throw null, which raises a
     * NullPointerException that the catch here turns into 0.
     */
    public static long getLongValue(Object value) {
        try {
            return getLongValue(value, null);
        } catch(Exception e) {
            return 0;
        }
    }

    /**
     * SneakyThrows lets the caller's checked exception escape without a throws clause. Only exact
     * Long, Integer and String values convert: Integer 42 gives 42, the string "215" gives 215,
     * and a Double gives 0.
     */
    @SneakyThrows
    public static <T extends Exception> long getLongValue(Object value, T exception) {

        if (value == null) {
            if (exception != null) throw exception;

            return 0;
        }

        if (Long.class.equals(value.getClass())) return ((Long)value).longValue();

        if (Integer.class.equals(value.getClass())) return ((Integer)value).intValue();

        if (String.class.equals(value.getClass())) {
            try {
                return Long.parseLong((String)value);
            } catch (Exception parseEx) {
                throw exception;
            }
        }

        return 0;
    }

    /** parse Song data from JSON object containing song data
    *
     * @param songData
     */
    public Song(JSONObject songData) {

        this.id = StringUtils.EmptyIfNull(songData.optString("id"));

        this.artist = StringUtils.EmptyIfNull(songData.optString("artist"));

        this.track = StringUtils.EmptyIfNull(songData.optString("track"));

        try {

            // A missing or malformed coverUrl makes the URL constructor throw, leaving the cover
            // null.
            this.coverUrl = new URL(songData.optString("coverUrl"));

        } catch (Exception e) {

            this.coverUrl = null;
        }

        this.clipUrl = StringUtils.EmptyIfNull(songData.optString("clipUrl"));

        // The duration is read as text, so both JSON numbers and numeric strings parse: 215 or
        // "215" gives 215, while 215.5 or a missing key gives 0.
        long durationTemp = getLongValue(songData.optString("duration"));

        this.duration = durationTemp;

        this.album = StringUtils.EmptyIfNull(songData.optString("album"));

        this.lyrics = StringUtils.EmptyIfNull(songData.optString("lyrics"));
    }

    /**
     * Does no null checks; album, clip URL and lyrics start empty, the cover null and the duration
     * 0.
     */
    public Song(String id, String artist, String track) {

        this.id = id;
        this.artist = artist;
        this.track = track;

        this.album = "";
        this.coverUrl = null;
        this.duration = 0;
        this.clipUrl = "";
        this.lyrics = "";

    }
}
