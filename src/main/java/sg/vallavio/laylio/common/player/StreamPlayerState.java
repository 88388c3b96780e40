/*
 * Holds a station together with its ad configuration and player state. Values are set only in the
 * constructor; the player state is read through getCurrentState.
 */
package sg.vallavio.laylio.common.player;

import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.config.stations.Station;

public class StreamPlayerState {
    private Station station;
    private OblenoConfiguration oblenoConfiguration;
    private PlayerState playerState;

    public StreamPlayerState(Station station, OblenoConfiguration oblenoConfiguration, PlayerState playerState) {
        this.station = station;
        this.oblenoConfiguration = oblenoConfiguration;
        this.playerState = playerState;
    }

    public OblenoConfiguration getOblenoConfiguration() {
        return oblenoConfiguration;
    }

    public PlayerState getCurrentState() {
        return playerState;
    }

    public Station getStation() {
        return station;
    }
}
