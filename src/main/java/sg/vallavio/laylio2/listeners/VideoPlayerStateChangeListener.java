/*
 * Republishes the YouTube player's video-started and video-ended callbacks as VideoPlayerState
 * values through a PublishSubject. The ad, loading, loaded and error callbacks emit nothing, so
 * subscribers see only these two states. Events sent before a subscription are not replayed.
 */
package sg.vallavio.laylio2.listeners;

import com.google.android.youtube.player.YouTubePlayer;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Listens to youtube player state changes
 */
public class VideoPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {

    private rx.subjects.PublishSubject<VideoPlayerState> videoPlayerStateSubject;

    /**
     * Each listener instance gets its own subject, so state from one player stays off another
     * listener's stream.
     */
    public VideoPlayerStateChangeListener() {
        videoPlayerStateSubject = PublishSubject.create();
    }

    /**
     * The subject is typed here as Observable, so a caller can subscribe but has no onNext through
     * this reference.
     */
    public Observable<VideoPlayerState> getVideoPlayerStateObs() {
        return videoPlayerStateSubject;
    }

    @Override
    public void onAdStarted() {}

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    @Override
    public void onLoaded(String s) {}

    @Override
    public void onLoading() {}

    @Override
    public void onVideoEnded() {
        videoPlayerStateSubject.onNext(VideoPlayerState.VideoEnded);
    }

    @Override
    public void onVideoStarted() {
        videoPlayerStateSubject.onNext(VideoPlayerState.VideoStarted);
    }

    public enum VideoPlayerState {VideoStarted, VideoEnded}
}
