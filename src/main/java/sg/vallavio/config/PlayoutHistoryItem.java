/*
 * Pairs a Song with the time it was played and presents it as a content object whose id, title,
 * description and image all come from the song. Equality and hashing use both fields, so one song
 * played at two different times gives two distinct items.
 */
package sg.vallavio.config;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.common.data.Song;

public class PlayoutHistoryItem implements Validatable, RadioactiveContentObject
{
    private Song song;
    private LocalDateTime playedtime;

    public PlayoutHistoryItem(Song song, LocalDateTime playedtime)
    {
        this.song = song;
        this.playedtime = playedtime;
    }

    @Override
    public boolean equals(final Object o)
    {
        // The fields are compared without null guards, so both must be set; isValid reports
        // whether they are.
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        final PlayoutHistoryItem that = (PlayoutHistoryItem) o;

        if(!song.equals(that.song)) return false;
        return playedtime.equals(that.playedtime);
    }

    @Override
    public String getDescription()
    {
        // The artist name serves as the description, while getTitle gives the track name.
        return song.getArtist();
    }

    @Override
    public String getId()
    {
        return song.getId();
    }

    @Override
    public URL getImage()
    {
        return song.getRawCoverUrl();
    }

    @Override
    public List<Image> getImages()
    {
        // A new empty list on every call; the cover from getImage is not included in it.
        return new ArrayList<>();
    }

    public Song getSong()
    {
        return song;
    }

    @Override
    public String getTitle()
    {
        return song.getTrack();
    }

    @Override
    public int hashCode()
    {
        int result = song.hashCode();
        result = 31 * result + playedtime.hashCode();
        return result;
    }

    @Override
    public boolean isValid()
    {
        return song != null && song.isValid() && playedtime != null;
    }
}
