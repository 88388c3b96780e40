/*
 * Adapts a VideoView to the IMA VideoAdPlayer interface. SDK calls to load, play, pause, resume
 * and stop act on the view. Registered callbacks hear of play, pause, resume, completion and
 * errors. A ContentProgressProvider reads progress from the same view. Pausing stores the
 * position, which resumeAd seeks back to.
 */
package sg.vallavio.laylio.common.splashvideo;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

public class SplashVideoAdsPlayer implements VideoAdPlayer {
    private VideoView videoView;
    /**
     * Callbacks are notified in the order they were added. A callback added twice is notified
     * twice, and remove takes out one occurrence.
     */
    private List<VideoAdPlayerCallback> videoAdPlayerCallbackList = new ArrayList<>();
    private ContentProgressProvider contentProgressProvider;
    /**
     * Position in milliseconds captured at the last pause. It is 0 before any pause, so resuming
     * without a prior pause seeks to the start.
     */
    private int currentPositionBeforePause;

    public SplashVideoAdsPlayer(final VideoView videoView) {
        this.videoView = videoView;
        contentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // getDuration is not positive before the video is prepared, so the SDK is told
                // time is not yet known instead of getting a zero-length progress.
                if (videoView.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(videoView.getCurrentPosition(), videoView.getDuration());
            }
        };
        setupVideoViewListener();
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        videoAdPlayerCallbackList.add(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        // Unlike the content provider, this passes the view's raw values without checking
        // readiness.
        return new VideoProgressUpdate(videoView.getCurrentPosition(), videoView.getDuration());
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    @Override
    public int getVolume() {
        // The SDK is always told the volume is 0.
        return 0;
    }

    @Override
    public void loadAd(String s) {
        // Only sets the source; playback waits for playAd.
        videoView.setVideoURI(Uri.parse(s));
    }

    @Override
    public void pauseAd() {
        currentPositionBeforePause = videoView.getCurrentPosition();
        videoView.pause();
        for (VideoAdPlayerCallback videoAdPlayerCallback : videoAdPlayerCallbackList) {
            videoAdPlayerCallback.onPause();
        }
    }

    @Override
    public void playAd() {
        videoView.start();
        for (VideoAdPlayerCallback videoAdPlayerCallback : videoAdPlayerCallbackList) {
            videoAdPlayerCallback.onPlay();
        }
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        videoAdPlayerCallbackList.remove(videoAdPlayerCallback);
    }

    @Override
    public void resumeAd() {
        // Seek before start so playback restarts at the saved position.
        videoView.seekTo(currentPositionBeforePause);
        videoView.start();
        for (VideoAdPlayerCallback videoAdPlayerCallback : videoAdPlayerCallbackList) {
            videoAdPlayerCallback.onResume();
        }
    }

    @Override
    public void stopAd() {
        // Unlike pause, play and resume, stopping notifies no callbacks.
        videoView.stopPlayback();
    }

    private void setupVideoViewListener() {
        // Completion is fanned out as onEnded; SplashVideoAdsManager responds by resuming its
        // AdsManager.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaplayer) {
                for (VideoAdPlayerCallback videoAdPlayerCallback : videoAdPlayerCallbackList) {
                    videoAdPlayerCallback.onEnded();
                }
            }
        });
        // Errors are fanned out as onError, which makes SplashVideoAdsManager terminate its event
        // stream.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaplayer, int i, int j) {
                for (VideoAdPlayerCallback videoAdPlayerCallback : videoAdPlayerCallbackList) {
                    videoAdPlayerCallback.onError();
                }
                // Returning false leaves the error unhandled, so VideoView goes on with its own
                // default error handling.
                return false;
            }
        });
    }
}
