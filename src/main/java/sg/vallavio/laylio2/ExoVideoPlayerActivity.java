/*
 * Plays a video URL taken from intent extras with ExoPlayer and shows its title and description,
 * with a share button and a toolbar back arrow. The player is created in onCreate, released on
 * pause and stop with its position saved, then rebuilt and re-prepared on resume at that position.
 * The media source type is chosen from the URL's last path segment and wrapped in an IMA ads
 * source when an ad URL is configured. If the media source reports an error, playback is handed to
 * WebViewActivity with the same URL. Audio focus is requested on resume and abandoned on release.
 */
package sg.vallavio.laylio2;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import rx.Observable;

import sg.vallavio.AppCompatActivityWithSubscriptions;
import sg.vallavio.ObservableOps;
import sg.vallavio.laylio2.databinding.ExoplayerActivityLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.laylio2.webview.WebViewActivity;

public class ExoVideoPlayerActivity extends AppCompatActivityWithSubscriptions {

    private PlayerView playerView;
    private TextView videoTitleLbl;
    private TextView videoDescLbl;
    private ImageView shareBtn;
    private SimpleExoPlayer player;
    private ImaAdsLoader imaAdsLoader;
    private Toolbar toolbar;
    private AudioManager audioManager;
    private AudioFocusListeners audioFocusListeners;

    /**
     * Playback position in milliseconds, saved by releasePlayer and restored with seekTo on the
     * next resume; it starts at 0.
     */
    private long lastPosition;
    /**
     * Media URL from the selected_item extra; it is also the share text and the web fallback
     * target.
     */
    private String videoUri = "";
    private String videoTitle;
    private String videoDesc;

    private Observable<View> shareBtnClickSubject;

    /**
     * A player is created here already; since pause and stop release it and onResume rebuilds it
     * when null, the player is only valid between resume and pause.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ExoplayerActivityLayoutBinding binding = ExoplayerActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setUpToolbar(binding);

        // use playerView from binding
        playerView = binding.playerView;
        videoTitleLbl = binding.videoTitleLbl;
        videoDescLbl = binding.videoDescriptionLbl;
        shareBtn = binding.shareBtn;

        playerView.requestFocus();
        initPlayer();

        // The click stream is built here but subscribed in onResume, where the share intent is
        // sent.
        shareBtnClickSubject = ObservableOps.clicks(shareBtn);

    }

    /**
     * Clears before inflating so repeated calls do not stack duplicate items; the action_camera
     * item is hidden and disabled, and returning true lets the menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        if (toolbar.getMenu() != null) toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.detail_content_menu);
        MenuItem shareMenuItem = toolbar.getMenu().findItem(R.id.action_camera);
        if (shareMenuItem != null){
            shareMenuItem.setVisible(false);
            shareMenuItem.setEnabled(false);
        }

        return true;
    }

    /**
     * Tapping the navigation icon finishes this activity rather than navigating to a parent.
     */
    private void setUpToolbar(ExoplayerActivityLayoutBinding binding){
        toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initPlayer(){
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
    }

    /**
     * Checks substrings of the last path segment in order: "clip.mp4" uses the progressive
     * extractor, "live.m3u8" uses HLS, and anything else, such as "manifest.mpd", uses DASH.
     * Because mp3 and mp4 are tested first, "a.mp4.m3u8" goes to the extractor. Returns null when
     * the URI has no path segment.
     */
    @SuppressWarnings("ConstantConditions")
    private MediaSource buildMediaSource(Uri uri, String userAgent) {
        if (uri.getLastPathSegment()!= null) {
            if (uri.getLastPathSegment().contains("mp3") || uri.getLastPathSegment().contains("mp4")) {
                return new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory(userAgent))
                        .createMediaSource(uri);
            }
            else if (uri.getLastPathSegment().contains("m3u8")) {
                return new HlsMediaSource.Factory(new DefaultHttpDataSourceFactory(userAgent))
                        .createMediaSource(uri);
            }
            else {
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(new DefaultHttpDataSourceFactory(userAgent)),
                        new DefaultHttpDataSourceFactory(userAgent)
                ).createMediaSource(uri);
            }
        }

        return null;
    }

    /**
     * Releases the player when leaving the foreground; releasePlayer also saves the position for
     * the next onResume.
     */
    @Override
    public synchronized void onPause() {
        super.onPause();
        playerView.onPause();
        releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player == null) {
            initPlayer();
        }
        requestForAudioFocus();
        // Extras are read again on every resume, so the labels and the URL follow the current
        // intent.
        if (getIntent() != null){
            videoUri = getIntent().getStringExtra("selected_item");
            videoTitle = getIntent().getStringExtra("selected_video_title");
            videoDesc = getIntent().getStringExtra("selected_video_description");
            videoTitleLbl.setText(videoTitle);
            videoDescLbl.setText(videoDesc);
        }

        // The app name with "__android" appended, shared by every HTTP data source built below.
        String userAgent = getString(R.string.app_name) + "__android";
        MediaSource videoSource = buildMediaSource(Uri.parse(videoUri), userAgent);

        // With no media source nothing is prepared, but the share subscription below is still
        // added.
        if (videoSource != null){
            Observable<String> mediaSourceEventObs = CommonObservableOps.getMediaSourceEventObs(videoSource);

            addSubscriptions(mediaSourceEventObs.subscribe(new CrashlyticsLoggingSubscriber<String>(){
                @Override
                public void onNext(String s) {
                }

                @Override
                public void onError(Throwable throwable) {
                    // Fall back to the web view when the stream cannot be played
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("selected_item", videoUri);
                    startActivity(intent);
                    finish();
                }
            }));

            // An empty vpaid_ad_url resource disables ads; otherwise the source is wrapped so that
            // IMA ads play in the playerView.
            String baseUrl = getString(R.string.vpaid_ad_url);
            if (!baseUrl.isEmpty()) {
                imaAdsLoader = new ImaAdsLoader(this, Uri.parse(baseUrl));
                AdsMediaSource adsMediaSource = new AdsMediaSource(videoSource, new DefaultDataSourceFactory(this.getApplicationContext(), userAgent), imaAdsLoader, playerView);
                player.prepare(adsMediaSource);
            }
            else {
                player.prepare(videoSource);
            }
            // Restores the position saved by releasePlayer, or 0 on first play.
            player.seekTo(lastPosition);
            player.setPlayWhenReady(true);
        }

        // Shares the video URL as plain text, with the title as the subject.
        addSubscriptions(shareBtnClickSubject.subscribe(new CrashlyticsLoggingSubscriber<View>(){
            @Override
            public void onNext(View aVoid) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
                sendIntent.putExtra(Intent.EXTRA_TEXT, videoUri);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        }));
    }

    /**
     * Also releases on stop; releasePlayer skips the player part when player is already null.
     */
    @Override
    public void onStop() {
        super.onStop();
        playerView.onPause();
        releasePlayer();
    }

    /**
     * Saves the position before release and nulls player so that onResume knows to rebuild it;
     * focus is abandoned with the listener from the last requestForAudioFocus call.
     */
    private void releasePlayer(){
        if (player != null){
            lastPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
        if (imaAdsLoader != null){
            imaAdsLoader.release();
        }
        audioManager.abandonAudioFocus(audioFocusListeners);

    }

    /**
     * Creates a new listener on each call and requests permanent focus on the music stream;
     * releasePlayer later abandons focus with this same listener instance.
     */
    private void requestForAudioFocus(){
        audioFocusListeners = new AudioFocusListeners();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListeners, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Gaining focus resumes playback, and a permanent loss gives up focus and pauses. Both
     * transient losses, with or without ducking, fall through to break and leave playback as it
     * is.
     */
    private class AudioFocusListeners implements  AudioManager.OnAudioFocusChangeListener{
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    player.setPlayWhenReady(true);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    audioManager.abandonAudioFocus(this);
                    player.setPlayWhenReady(false);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;

            }


        }
    }

}
