/*
 * Plays one chosen video. onCreate reads the video's URL, title, description, album and parent
 * fields from the launching intent. onResume either starts an embedded YouTube player or, when no
 * YouTube id can be taken from the URL, passes the video to ExoVideoPlayerActivity and closes.
 * Player callbacks travel through two listener objects into observables, and their subscriptions
 * report play, stop, start and completion to the tracker. Those subscriptions are kept in a shared
 * list that onPause unsubscribes and empties, so each resume builds a fresh set.
 */
package sg.vallavio.laylio2;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

import sg.vallavio.PairUp;
import sg.vallavio.laylio2.databinding.VideoDetailActivityLayoutBinding;
import sg.vallavio.laylio2.listeners.VideoPlaybackEventListener;
import sg.vallavio.laylio2.listeners.VideoPlayerStateChangeListener;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.HashGenerator;
import sg.vallavio.utils.YoutubeIdExtractor;

public class VideoDetailActivity extends YouTubeBaseActivity {

    private YouTubePlayerView youTubePlayerView;
    private TextView videoTitleLbl;
    private TextView videoDescLbl;
    private Uri videoUri;
    private String videoTitle;
    private String videoDesc;
    private String videoAlbumTitle;
    private Toolbar toolbar;
    /**
     * Starts as an empty string so onResume still has a non-null URL to test when the intent
     * carries no extras.
     */
    private String videoUrl = "";

    private AbstractTracker tracker;

    private String parentId;

    private String parentName;
    /**
     * Receives the player each time initialization succeeds; it is created in onCreate, so it
     * exists before onResume pushes a player into it.
     */
    private PublishSubject<YouTubePlayer> youTubePlayerSubject;
    /**
     * Filled in onResume and emptied in onPause, so subscriptions do not pile up over repeated
     * pause and resume cycles.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * onResume declares locals with this same name, so the id it tracks there comes from the URL
     * or from a title hash, not from this field.
     */
    private String videoId;
    /**
     * Stays false when the intent has no extras; the default of true applies only when extras
     * exist but this key is missing.
     */
    private boolean autoPlay;
    private String videoAlbumId;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setUpToolbar(VideoDetailActivityLayoutBinding binding) {
        toolbar = binding.toolbar;
        setActionBar(toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDetailActivity.this.finish();
            }
        });
        if(getActionBar()!=null){
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Asks the package manager for the YouTube app's launch intent; a null result means the app is
     * not installed or cannot be launched.
     */
    private boolean youtubeIsInstalled() {
        Intent youTube = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
        if(youTube==null) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so the rest of onCreate still runs after the toast is
        // shown.
        if (!youtubeIsInstalled()) {
            Toast.makeText(this, getResources().getString(R.string.youtube_app_not_found_msg), Toast.LENGTH_LONG).show();
            finish();
        }
        VideoDetailActivityLayoutBinding binding = VideoDetailActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpToolbar(binding);

        // Fields are read only when extras exist; otherwise they keep their defaults, such as an
        // empty videoUrl and a false autoPlay.
        if (getIntent() != null && getIntent().getExtras() != null) {
            parentId = getIntent().getStringExtra("selected_item_parent_id");
            parentName = getIntent().getStringExtra("selected_item_parent_name");

            videoUrl = getIntent().getStringExtra("selected_video_url");
            videoUri = Uri.parse(videoUrl);
            videoTitle = getIntent().getStringExtra("selected_video_title");
            videoDesc = getIntent().getStringExtra("selected_video_description");
            videoAlbumTitle = getIntent().getStringExtra("selected_videoalbum_title");
            videoId = getIntent().getStringExtra("selected_item");

            autoPlay = getIntent().getBooleanExtra("auto_play_youtube_video",true);
            videoAlbumId = getIntent().getStringExtra("selected_content_id");
        }

        youTubePlayerView = binding.youtubePlayerView;
        videoTitleLbl = binding.videoTitleLbl;
        videoDescLbl = binding.videoDescriptionLbl;

        tracker = new TrackerFactory().getTracker(getApplicationContext());
        // A PublishSubject does not replay values, so only observers that are already subscribed
        // when the player arrives will see it.
        youTubePlayerSubject = PublishSubject.create();

        getActionBar().setTitle("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        for(Subscription subscription:subscriptions) {
            if(!subscription.isUnsubscribed()) subscription.unsubscribe();
        }
        subscriptions.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The labels are refreshed on each resume from the values read once in onCreate.
        videoTitleLbl.setText(videoTitle);
        videoDescLbl.setText(videoDesc);

        VideoPlaybackEventListener youTubePlaybackEventListener = new VideoPlaybackEventListener();
        VideoPlayerStateChangeListener youTubePlayerStateChangeListener = new VideoPlayerStateChangeListener();
        YoutubeIdExtractor youtubeIdExtractor = new YoutubeIdExtractor();

        // The URL is parsed twice, once to test for success and once to get the id; both calls see
        // the same videoUrl.
        if(youtubeIdExtractor.extractYoutubeId(videoUrl).isSuccessful()) {
            String videoId = youtubeIdExtractor.extractYoutubeId(videoUrl).get();
            // initialize reports its result later through this listener, using the developer key
            // from string resources.
            youTubePlayerView.initialize(getResources().getString(R.string.youtube_developer_key), new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

                    player.setPlaybackEventListener(youTubePlaybackEventListener);
                    player.setPlayerStateChangeListener(youTubePlayerStateChangeListener);
                    // A fresh player either loads the video, which starts playback, or only cues
                    // it, which shows it ready without playing. A restored player still holds its
                    // video, so it only needs play() when autoPlay is set.
                    if (!wasRestored) {
                        if(autoPlay) player.loadVideo(videoId);
                        else player.cueVideo(videoId);
                    } else {
                        if(autoPlay) player.play();
                    }

                    youTubePlayerSubject.onNext(player);

                    // Integer division drops the fraction, so 125900 ms is tracked as 125 seconds.
                    int durationInSeconds = player.getDurationMillis()/1000;

                    tracker.trackVideoView(parentId, parentName, videoAlbumId, videoAlbumTitle, videoId, videoTitle, "", videoUrl, durationInSeconds);
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                    /// on error send to Crashlytics
                    String message="error in youtube init " + result;
                    FirebaseCrashlytics.getInstance().log(message);
                }

                });
        }
        else{
            // With no YouTube id, the tracking id is the MD5 hash of the title and the duration is
            // sent as 0. The Exo player gets the URL, title and description through its own extra
            // keys, and this activity then finishes.
            String videoId = HashGenerator.generateMD5Hash(videoTitle);
            tracker.trackVideoView(parentId, parentName, videoAlbumId, videoAlbumTitle, videoId, videoTitle,"", videoUrl,0);
            Intent i = new Intent(this, ExoVideoPlayerActivity.class);
            i.putExtra("selected_item",videoUrl);
            i.putExtra("selected_video_title",videoTitle);
            i.putExtra("selected_video_description",videoDesc);
            startActivity(i);
            finish();
        }




        // A Playing event is tracked as play; every other playback event is tracked as stop.
        Observable<VideoPlaybackEventListener.VideoPlaybackEvent> videoPlaybackEventObservable = youTubePlaybackEventListener.getVideoPlaybackEventObs();
        subscriptions.add(videoPlaybackEventObservable.subscribe(new CrashlyticsLoggingSubscriber<VideoPlaybackEventListener.VideoPlaybackEvent>() {
            @Override
            public void onNext(VideoPlaybackEventListener.VideoPlaybackEvent videoPlaybackEvent) {
                if( videoPlaybackEvent == VideoPlaybackEventListener.VideoPlaybackEvent.Playing)
                    tracker.trackVideoPlaybackPlay(videoTitle);
                else
                    tracker.trackVideoPlaybackStop(videoTitle);
            }
        }));

        Observable.combineLatest(videoPlaybackEventObservable,youTubePlayerSubject,new PairUp<VideoPlaybackEventListener.VideoPlaybackEvent,YouTubePlayer>());
        Observable<VideoPlayerStateChangeListener.VideoPlayerState> videoPlayerStateObservable = youTubePlayerStateChangeListener.getVideoPlayerStateObs();
        // VideoStarted is tracked as a start; any other state is tracked as a completion.
        subscriptions.add(videoPlayerStateObservable.subscribe(new CrashlyticsLoggingSubscriber<VideoPlayerStateChangeListener.VideoPlayerState>() {
            @Override
            public void onNext(VideoPlayerStateChangeListener.VideoPlayerState videoPlayerState) {
                if(videoPlayerState == VideoPlayerStateChangeListener.VideoPlayerState.VideoStarted)
                    tracker.trackVideoPlaybackStart(videoTitle);
                else
                    tracker.trackVideoPlaybackComplete(videoTitle);
            }
        }));
    }
}
