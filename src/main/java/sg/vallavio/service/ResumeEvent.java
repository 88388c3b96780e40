/*
 * Resumes the given player as soon as the event is constructed and keeps no state.
 */
package sg.vallavio.service;

import sg.vallavio.audio.MusicPlayer2;

public class ResumeEvent implements MusicServiceEvent {


    public ResumeEvent(MusicPlayer2 musicPlayer) {
        musicPlayer.resume();
    }
}
