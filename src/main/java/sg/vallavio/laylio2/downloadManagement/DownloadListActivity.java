package sg.vallavio.laylio2.downloadManagement;

import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

import sg.vallavio.AppCompatActivityWithSubscriptions;
import sg.vallavio.DownloadManagerOps;
import sg.vallavio.DownloadStatus;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.audio.QueueHelper;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.databinding.DownloadListActivityLayoutBinding;
import sg.vallavio.laylio2.helpers.AdvertisingIdHelper;
import sg.vallavio.laylio2.helpers.ObservableHelper;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * The downloaded episodes of every playlist. A tap queues the episode to play now from its file;
 * the remove button deletes the file and the list follows.
 */
public class DownloadListActivity extends AppCompatActivityWithSubscriptions {
    private DownloadListActivityLayoutBinding binding;
    private DownloadedPodcastsListAdapter adapter;
    private DownloadManagerOps downloadManagerOps;
    private ObservableHelper observableHelper;
    private SelectedItemHelper selectedItemHelper;
    private AbstractTracker tracker;
    private String authority;
    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DownloadListActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        authority = getString(R.string.contentprovider_authority);
        productId = getString(R.string.product_id);
        downloadManagerOps = new DownloadManagerOps(getApplicationContext());
        observableHelper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        selectedItemHelper = new SelectedItemHelper(getApplicationContext(), productId, authority);
        tracker = new TrackerFactory().getTracker(getApplicationContext());
        adapter = new DownloadedPodcastsListAdapter(this);
        binding.downloadedPodcastsList.setLayoutManager(new LinearLayoutManager(this));
        binding.downloadedPodcastsList.setAdapter(adapter);
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.trackDownloadListView();

        Observable<PlayQueueWithId> playQueueWithIdObs = ObservableOps.toPlayQueueWithId(new PlayQueueObservable(authority)
                        .create(getContentResolver())
                        .observeOn(AndroidSchedulers.mainThread())
                        .distinctUntilChanged(),
                new AdvertisingIdHelper(getApplicationContext()).getAdIdObservable());
        final QueueHelper queueHelper = new QueueHelper(getApplicationContext(), authority, playQueueWithIdObs);

        // The list is read again after each removal.
        addSubscriptions(Observable.combineLatest(observableHelper.getPlaylistsObservable(),
                downloadManagerOps.getRemoveSignalObs().startWith(0),
                new Func2<Map<String, List<Playlist>>, Integer, Map<String, List<Playlist>>>() {
                    @Override
                    public Map<String, List<Playlist>> call(Map<String, List<Playlist>> playlists, Integer removed) {
                        return playlists;
                    }
                })
                .map(new Func1<Map<String, List<Playlist>>, List<Tuple2<Playlist, PlaylistItem>>>() {
                    @Override
                    public List<Tuple2<Playlist, PlaylistItem>> call(Map<String, List<Playlist>> playlists) {
                        return getDownloadedItems(playlists);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<List<Tuple2<Playlist, PlaylistItem>>>() {
                    @Override
                    public void onNext(List<Tuple2<Playlist, PlaylistItem>> downloadedItems) {
                        adapter.setItems(downloadedItems);
                    }
                }));

        addSubscriptions(adapter.getRemoveClickObs().subscribe(new CrashlyticsLoggingSubscriber<PlaylistItem>() {
            @Override
            public void onNext(PlaylistItem playlistItem) {
                downloadManagerOps.removeDownloadedFile(playlistItem.getUrlStringUUID());
            }
        }));

        addSubscriptions(ObservableOps.mergeWithLatest(adapter.getItemClickObs(), playQueueWithIdObs)
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Tuple2<Playlist, PlaylistItem>, PlayQueueWithId>>() {
                    @Override
                    public void onNext(Tuple2<Tuple2<Playlist, PlaylistItem>, PlayQueueWithId> itemAndQueue) {
                        Playlist playlist = itemAndQueue.getA().getA();
                        queueHelper.cueItemAndPlayNow(itemAndQueue.getB().getPlayQueue(), playlist.getId(),
                                playlist.getTitle(), itemAndQueue.getA().getB(), null);
                        selectedItemHelper.setPlaybackType(PlaybackType.PODCAST);
                        RadioactiveServiceClient.getInstance().startPlayQueue(getContentResolver(), productId, authority);
                    }
                }));
    }

    /**
     * Every episode whose download finished, once each even when it stands in several lists.
     */
    private List<Tuple2<Playlist, PlaylistItem>> getDownloadedItems(Map<String, List<Playlist>> playlists) {
        List<Tuple2<Playlist, PlaylistItem>> downloadedItems = new ArrayList<>();
        Set<UUID> seen = new HashSet<>();
        for (List<Playlist> playlistList : playlists.values()) {
            for (Playlist playlist : playlistList) {
                for (PlaylistItem playlistItem : playlist.getItems()) {
                    UUID uuid = playlistItem.getUrlStringUUID();
                    if (seen.add(uuid) && downloadManagerOps.getDownloadStatusByUUID(uuid) == DownloadStatus.SUCCESS) {
                        downloadedItems.add(new Tuple2<>(playlist, playlistItem));
                    }
                }
            }
        }
        return downloadedItems;
    }
}
