package sg.vallavio.service;

import sg.vallavio.audio.MusicPlayer2;

/**
 * The constructor pauses the player immediately.
 */
public class PauseEvent implements MusicServiceEvent {

    public PauseEvent(MusicPlayer2 musicPlayer) {
        musicPlayer.pause();
    }
}
