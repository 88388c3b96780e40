/*
 * Wraps YouTube player callbacks in observables. Each method installs a listener on the given
 * player and returns a PublishSubject that the listener feeds. Only playing, paused and stopped
 * events, and the video started and ended states, are forwarded. Buffering, seeking, loading,
 * loaded, ad and error callbacks emit nothing.
 */
package sg.vallavio.laylio2;

import com.google.android.youtube.player.YouTubePlayer;

import rx.Observable;
import rx.subjects.PublishSubject;

public class YoutubeEventObservableOps {

    public enum VideoPlaybackEvent{Playing, Paused, Stopped};
    public enum VideoPlayerState{VideoStarted, VideoEnded}

    public static Observable<VideoPlaybackEvent> listenToVideoPlaybackEvents(YouTubePlayer youTubePlayer) {
        // A PublishSubject does not replay, so callers must subscribe before the player fires
        // events or they will miss them.
        PublishSubject<VideoPlaybackEvent> subject = PublishSubject.create();
        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                subject.onNext(VideoPlaybackEvent.Playing);
            }

            @Override
            public void onPaused() {
                subject.onNext(VideoPlaybackEvent.Paused);
            }

            @Override
            public void onStopped() {
                subject.onNext(VideoPlaybackEvent.Stopped);
            }

            // Buffering and seek callbacks are swallowed on purpose, so subscribers only see the
            // three playback events.
            @Override
            public void onBuffering(boolean b) {

            }

            @Override
            public void onSeekTo(int i) {

            }
        });

        return subject;
    }

    public static Observable<VideoPlayerState> listenToVideoPlayerStateChange(YouTubePlayer youTubePlayer) {
        // Like the playback subject, this one emits only what arrives after a subscriber attaches.
        PublishSubject<VideoPlayerState> subject = PublishSubject.create();

        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(String id) {
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onVideoStarted() {
                subject.onNext(VideoPlayerState.VideoStarted);
            }

            @Override
            public void onVideoEnded() {
                subject.onNext(VideoPlayerState.VideoEnded);
            }

            // Errors are not forwarded, so subscribers never receive onError or completion from
            // this subject.
            @Override
            public void onError(YouTubePlayer.ErrorReason error) {

            }


        });
        return subject;
    }
}
