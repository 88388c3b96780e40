/*
 * Carries a tapped episode with its view and playlist id. PlaylistItemWithAction wraps it once an
 * action is chosen.
 */
package sg.vallavio.laylio2;

import android.view.View;

import sg.vallavio.config.playlists.PlaylistItem;

/**
 * An episode together with the view that was tapped for it (the anchor of its popup menu) and the
 * id of its playlist.
 */
public class PlaylistItemWithViewInfo {
    /**
     * Holding the View keeps it, and its Context, reachable for as long as this object is
     * referenced.
     */
    private View view;
    private String playlistId;
    private PlaylistItem playlistItem;

    public PlaylistItemWithViewInfo(View view, String playlistId, PlaylistItem playlistItem) {
        this.view = view;
        this.playlistId = playlistId;
        this.playlistItem = playlistItem;
    }

    public View getView() {
        return view;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public PlaylistItem getPlaylistItem() {
        return playlistItem;
    }
}
