package sg.vallavio.service;

import sg.vallavio.audio.MusicPlayer2;

/**
 * Another app took the audio focus. A live station can't be paused, so it is stopped; a play
 * queue item is paused and can be resumed.
 */
public class InterruptionStartedEvent implements MusicServiceEvent {

    public InterruptionStartedEvent(MusicPlayer2 musicPlayer, PlayoutMode playoutMode) {
        if (playoutMode == PlayoutMode.STATION) {
            musicPlayer.stop();
        } else {
            musicPlayer.pause();
        }
    }
}
