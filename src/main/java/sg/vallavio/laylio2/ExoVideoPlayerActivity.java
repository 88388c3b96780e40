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

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import o6.f_2;

import q6.s_2;
import q6.u_2;

import rx.Observable;

import sg.vallavio.AppCompatActivityWithSubscriptions;
import sg.vallavio.ObservableOps;
import sg.vallavio.laylio2.databinding.ExoplayerActivityLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.laylio2.webview.WebViewActivity;

import u4.j_2;
import u4.l_2;
import u4.n_2;
import u4.q1_2;

import v5.m_2;
import v5.v_2;

import w5.g_2;

/**
 * Plays a video given by the "selected_item" extra, along with its title and description extras.
 * If the stream raises an error, it falls back to WebViewActivity with the same URL.
 */
public class ExoVideoPlayerActivity extends AppCompatActivityWithSubscriptions {

    private PlayerView playerView;
    private TextView videoTitleLbl;
    private TextView videoDescLbl;
    private ImageView shareBtn;
    private q1_2 player;
    private z4.a_2 imaAdsLoader;
    private Toolbar toolbar;
    private AudioManager audioManager;
    private AudioFocusListeners audioFocusListeners;

    /**
     * Saved when the player is released and sought back to on the next resume, so playback
     * continues from where it stopped.
     */
    private long lastPosition;
    private String videoUri = "";
    private String videoTitle;
    private String videoDesc;

    private Observable<View> shareBtnClickSubject;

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

        shareBtnClickSubject = ObservableOps.clicks(shareBtn);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        if (toolbar.getMenu() != null) toolbar.getMenu().clear();
        toolbar.x(R.menu.detail_content_menu);
        MenuItem shareMenuItem = toolbar.getMenu().findItem(R.id.action_camera);
        if (shareMenuItem != null){
            shareMenuItem.setVisible(false);
            shareMenuItem.setEnabled(false);
        }

        return true;
    }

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
            getSupportActionBar().s(true);
        }
    }

    private void initPlayer(){
        player = n_2.a(this, new l_2(this), new f_2(), new j_2());
        playerView.setPlayer(player);
        player.A(true);
    }

    @SuppressWarnings("ConstantConditions")
    private v_2 buildMediaSource(Uri uri, String userAgent) {
        // The container type is picked from the last path segment. For example, "a.m3u8" selects
        // HLS, "a.mp4" selects progressive, and anything else is treated as DASH. A null segment
        // returns null, and then nothing is played.
        if (uri.getLastPathSegment()!= null) {
            if (uri.getLastPathSegment().contains("mp3") || uri.getLastPathSegment().contains("mp4")) {
                return new m_2.b_2(new u_2(userAgent))
                        .f(uri);
            }
            else if (uri.getLastPathSegment().contains("m3u8")) {
                return new HlsMediaSource.Factory(new u_2(userAgent))
                        .createMediaSource(uri);
            }
            else {
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(new u_2(userAgent)),
                        new u_2(userAgent)
                ).createMediaSource(uri);
            }
        }

        return null;
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        playerView.B();
        releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio focus is requested before playback starts, and it is given up again in
        // releasePlayer.
        requestForAudioFocus();
        if (getIntent() != null){
            // A missing extra leaves videoUri null. Uri.parse would then throw, so the
            // "selected_item" extra is required.
            videoUri = getIntent().getStringExtra("selected_item");
            videoTitle = getIntent().getStringExtra("selected_video_title");
            videoDesc = getIntent().getStringExtra("selected_video_description");
            videoTitleLbl.setText(videoTitle);
            videoDescLbl.setText(videoDesc);
        }

        String userAgent = getString(R.string.app_name) + "__android";
        v_2 videoSource = buildMediaSource(Uri.parse(videoUri), userAgent);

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

            String baseUrl = getString(R.string.vpaid_ad_url);
            // An empty ad URL means no ads, and the bare source plays instead.
            if (!baseUrl.isEmpty()) {
                imaAdsLoader = new z4.a_2(this, Uri.parse(baseUrl));
                g_2 adsMediaSource = new g_2(videoSource, new s_2(this.getApplicationContext(), userAgent), imaAdsLoader, playerView);
                player.Y0(adsMediaSource);
            }
            else {
                player.Y0(videoSource);
            }
            // Seeks to the last saved position, which is 0 on the first launch.
            player.d0(lastPosition);
            player.A(true);
        }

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

    @Override
    public void onStop() {
        super.onStop();
        playerView.B();
        releasePlayer();
    }

    private void releasePlayer(){
        if (player != null){
            // The position is read before release, because release discards player state.
            lastPosition = player.a();
            player.a1();
        }
        if (imaAdsLoader != null){
            imaAdsLoader.q();
        }
        // This assumes requestForAudioFocus has already run. Otherwise audioManager is null here.
        audioManager.abandonAudioFocus(audioFocusListeners);

    }

    private void requestForAudioFocus(){
        audioFocusListeners = new AudioFocusListeners();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListeners, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private class AudioFocusListeners implements  AudioManager.OnAudioFocusChangeListener{
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    player.A(true);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // On a permanent loss, focus is abandoned and playback pauses. It does not
                    // resume until the next onResume.
                    audioManager.abandonAudioFocus(this);
                    player.A(false);
                    break;

                // Ducking falls through to the transient-loss case, and both are ignored, so
                // playback continues.
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_CAN_DUCK:

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;

            }


        }
    }

}
