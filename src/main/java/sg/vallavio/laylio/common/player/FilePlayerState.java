/*
 * Holds a file playlist item together with the ad configuration and player state that go with it.
 * All three values are set once in the constructor and read through getters; there are no setters.
 */
package sg.vallavio.laylio.common.player;

import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.config.playlists.PlaylistItem;

public class FilePlayerState {
    private PlaylistItem playlistItem;
    private OblenoConfiguration oblenoConfiguration;
    private PlayerState playerState;

    public FilePlayerState(PlaylistItem playlistItem, OblenoConfiguration oblenoConfiguration, PlayerState playerState) {
        this.playlistItem = playlistItem;
        this.oblenoConfiguration = oblenoConfiguration;
        this.playerState = playerState;
    }

    public OblenoConfiguration getOblenoConfiguration() {
        return oblenoConfiguration;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public PlaylistItem getPlaylistItem() {
        return playlistItem;
    }
}
