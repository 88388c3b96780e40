/*
 * Pairs a tapped episode and the chosen action with the playlist's ad configuration, so one object
 * can travel down a stream. The three values are set once and have no setters.
 */
package sg.vallavio.laylio2;

import sg.vallavio.adwizz.OblenoConfiguration;

/**
 * An episode with the action chosen for it and the ad configuration of its playlist (null when the
 * playlist has no ad zones).
 */
public class PlaylistItemWithAction {
    private PlaylistItemWithViewInfo playlistItemWithViewInfo;
    private PlaylistItemAction action;
    private OblenoConfiguration configuration;

    /**
     * No argument is checked; a null item or action is stored as is.
     */
    public PlaylistItemWithAction(PlaylistItemWithViewInfo playlistItemWithViewInfo, PlaylistItemAction action,
            OblenoConfiguration configuration) {
        this.playlistItemWithViewInfo = playlistItemWithViewInfo;
        this.action = action;
        this.configuration = configuration;
    }

    public PlaylistItemWithViewInfo getPlaylistItemWithViewInfo() {
        return playlistItemWithViewInfo;
    }

    public PlaylistItemAction getAction() {
        return action;
    }

    public OblenoConfiguration getConfiguration() {
        return configuration;
    }
}
