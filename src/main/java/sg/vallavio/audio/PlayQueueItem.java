/*
 * Wraps one PlaylistItem for the play queue, together with its playlist's parent id and title and
 * an optional Obleno configuration. Each instance gets a random UUID when constructed, so two
 * entries built from the same playlist item stay distinct in the queue and in equality.
 */
package sg.vallavio.audio;

import java.io.Serializable;
import java.util.UUID;

import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.config.Validatable;
import sg.vallavio.config.playlists.PlaylistItem;

public class PlayQueueItem implements Validatable, Serializable {
    private static final long serialVersionUID = -1897807309969285565L;

    private String id;
    private PlaylistItem playlistItem;
    private OblenoConfiguration oblenoConfiguration;
    private String playlistParentId;
    private String playlistTitle;

    /**
     * Rejects a null playlist item; the parent id, title and configuration may be null.
     */
    public PlayQueueItem(String playlistParentId, String playlistTitle, PlaylistItem playlistItem, OblenoConfiguration oblenoConfiguration) {
        if (playlistItem == null) {
            throw new NullPointerException("PlaylistItem cannot be null");
        }
        this.playlistParentId = playlistParentId;
        this.playlistTitle = playlistTitle;
        this.playlistItem = playlistItem;
        this.oblenoConfiguration = oblenoConfiguration;
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Compares every field, including the random id, so separately constructed items differ
     * through their ids.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (that == null || getClass() != that.getClass()) return false;

        PlayQueueItem thatPlayQueueItem = (PlayQueueItem) that;

        if (id != null ? !id.equals(thatPlayQueueItem.id) : thatPlayQueueItem.id != null)
            return false;
        if (playlistItem != null ? !playlistItem.equals(thatPlayQueueItem.playlistItem) : thatPlayQueueItem.playlistItem != null)
            return false;
        if (oblenoConfiguration != null ? !oblenoConfiguration.equals(thatPlayQueueItem.oblenoConfiguration) : thatPlayQueueItem.oblenoConfiguration != null)
            return false;
        if (playlistParentId != null ? !playlistParentId.equals(thatPlayQueueItem.playlistParentId) : thatPlayQueueItem.playlistParentId != null)
            return false;
        return playlistTitle != null ? playlistTitle.equals(thatPlayQueueItem.playlistTitle) : thatPlayQueueItem.playlistTitle == null;

    }

    public OblenoConfiguration getOblenoConfiguration() {
        return oblenoConfiguration;
    }

    public String getId() {
        return id;
    }

    public PlaylistItem getPlaylistItem() {
        return playlistItem;
    }

    /**
     * Falls back to unknown so that tracking calls get a non-null value; getPlaylistTitle does the
     * same.
     */
    public String getPlaylistParentId() {
        return playlistParentId == null ? "unknown" : playlistParentId;
    }

    public String getPlaylistTitle() {
        return playlistTitle == null ? "unknown" : playlistTitle;
    }

    /**
     * Combines the same fields as equals, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (playlistItem != null ? playlistItem.hashCode() : 0);
        result = 31 * result + (oblenoConfiguration != null ? oblenoConfiguration.hashCode() : 0);
        result = 31 * result + (playlistParentId != null ? playlistParentId.hashCode() : 0);
        result = 31 * result + (playlistTitle != null ? playlistTitle.hashCode() : 0);
        return result;
    }

    /**
     * The constructor sets the id and rejects a null playlist item, so any instance made by it
     * passes.
     */
    @Override
    public boolean isValid() {
        return id != null && playlistItem != null;
    }
}
