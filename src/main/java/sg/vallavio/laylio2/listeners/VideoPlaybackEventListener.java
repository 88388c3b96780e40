/*
 * Turns YouTube player playback callbacks into a stream of Playing, Paused and Stopped events
 * carried on a PublishSubject. Buffering and seek callbacks emit nothing. A PublishSubject replays
 * nothing, so a subscriber sees only the events that arrive after it subscribes.
 */
package sg.vallavio.laylio2.listeners;

import com.google.android.youtube.player.YouTubePlayer;

import rx.Observable;
import rx.subjects.PublishSubject;

public class VideoPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {

    private PublishSubject<VideoPlaybackEvent> videoPlaybackEventSubject = PublishSubject.create();

    /**
     * Hands out the subject itself, typed as Observable, so every caller observes the same
     * sequence of events.
     */
    public Observable<VideoPlaybackEvent> getVideoPlaybackEventObs() {
        return videoPlaybackEventSubject;
    }

    @Override
    public void onBuffering(boolean b) {}

    @Override
    public void onPaused() {
        videoPlaybackEventSubject.onNext(VideoPlaybackEvent.Paused);
    }

    @Override
    public void onPlaying() {
        videoPlaybackEventSubject.onNext(VideoPlaybackEvent.Playing);
    }

    @Override
    public void onSeekTo(int i) {}

    @Override
    public void onStopped() {
        videoPlaybackEventSubject.onNext(VideoPlaybackEvent.Stopped);
    }

    public enum VideoPlaybackEvent {Playing, Paused, Stopped}
}
