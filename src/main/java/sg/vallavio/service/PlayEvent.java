package sg.vallavio.service;

import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.audio.MusicPlayer2;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.audio.QueueHelperInterface;
import sg.vallavio.config.stations.Station;

/**
 * The constructor starts playback immediately: a station's stream, or the current item of a play
 * queue (a queue with no current item plays nothing).
 */
public class PlayEvent implements MusicServiceEvent {
    private PlayQueueWithId playQueueWithId;

    public PlayEvent(MusicPlayer2 musicPlayer, Station station, OblenoConfiguration oblenoConfiguration) {
        musicPlayer.play(station, oblenoConfiguration);
    }

    public PlayEvent(MusicPlayer2 musicPlayer, PlayQueueWithId playQueueWithId, QueueHelperInterface queueHelper) {
        this.playQueueWithId = playQueueWithId;

        PlayQueue playQueue = playQueueWithId.getPlayQueue();
        if (playQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {
            PlayQueueItem item = playQueue.getCurrentPlayingPlayQueueItem().get();
            musicPlayer.play(item, item.getOblenoConfiguration());
        }
    }

    public PlayQueueWithId getPlayQueueWithId() {
        return playQueueWithId;
    }
}
