/*
 * Stops the given player when the event is built and keeps that player, so two events for the same
 * player compare equal.
 */
package sg.vallavio.service;

import sg.vallavio.audio.MusicPlayer2;

public class StopEvent implements MusicServiceEvent {
    private MusicPlayer2 musicPlayer;

    public StopEvent(MusicPlayer2 musicPlayer) {
        this.musicPlayer = musicPlayer;

        musicPlayer.stop();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StopEvent stopEvent = (StopEvent) o;

        // Two events with null players also count as equal.
        return musicPlayer != null ? musicPlayer.equals(stopEvent.musicPlayer) : stopEvent.musicPlayer == null;
    }

    public MusicPlayer2 getMusicPlayer() {
        return musicPlayer;
    }

    @Override
    public int hashCode() {
        return musicPlayer != null ? musicPlayer.hashCode() : 0;
    }
}
