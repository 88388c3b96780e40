package sg.vallavio.laylio2.playqueue;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import sg.vallavio.DownloadManagerOps;
import sg.vallavio.DownloadStatus;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.PlayerMode;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.PlayQueueActivityLayoutBinding;
import sg.vallavio.laylio2.databinding.SlidingFrameBinding;
import sg.vallavio.laylio2.downloadManagement.DownloadListActivity;
import sg.vallavio.laylio2.downloadManagement.DownloadSign;
import sg.vallavio.laylio2.helpers.ObservableHelper;
import sg.vallavio.laylio2.listdraghelper.ItemTouchHelperCallback;
import sg.vallavio.laylio2.listdraghelper.OnStartDragListener;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;

/**
 * The user's play queue: rows are dragged to a new place or removed, and a tap plays that item.
 * Changes go to the stored queue, and to the cast device while casting.
 */
public class PlayQueueActivity extends BasePlayerActivity implements OnStartDragListener {
    private PlayQueueActivityLayoutBinding binding;
    private ObservableHelper observableHelper;
    private PlayQueueListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private DownloadManagerOps downloadManagerOps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlayQueueActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        observableHelper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        downloadManagerOps = new DownloadManagerOps(getApplicationContext());
        adapter = new PlayQueueListAdapter(this, this);
        binding.playQueueList.setLayoutManager(new LinearLayoutManager(this));
        binding.playQueueList.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(adapter));
        itemTouchHelper.attachToRecyclerView(binding.playQueueList);
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.activityToolbar.inflateMenu(R.menu.play_queue_menu);
        binding.activityToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(PlayQueueActivity.this, DownloadListActivity.class));
                return true;
            }
        });
    }

    @Override
    protected SlidingFrameBinding getSlidingFrameBinding() {
        return binding.slidingFrame;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder vh) {
        itemTouchHelper.startDrag(vh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new TrackerFactory().getTracker(getApplicationContext()).trackPlayQueueListView();
        Observable<Tuple2<PlayQueueWithId, Integer>> queueWithCastStateObs = Observable.combineLatest(
                getCurrentPlayQueueWithIdObs(), getChromeCastHelper().getCastStateObservable(), new PairUp<>());

        addSubscriptions(getCurrentPlayQueueWithIdObs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<PlayQueueWithId>() {
                    @Override
                    public void onNext(PlayQueueWithId playQueueWithId) {
                        PlayQueue playQueue = playQueueWithId.getPlayQueue();
                        List<PlayQueueContentListItem> items = new ArrayList<>();
                        for (PlayQueueItem item : playQueue.getQueueItems()) {
                            items.add(new PlayQueueContentListItem(item, getDownloadSign(item)));
                        }
                        adapter.setItems(items, playQueue.getCurrentPlayingItemId());
                    }
                }));

        addSubscriptions(ObservableOps.mergeWithLatest(adapter.getItemMovedObs().map(new Func1<MovedPlayQueueContentListItem, MovedPlayQueueItem>() {
            @Override
            public MovedPlayQueueItem call(MovedPlayQueueContentListItem moved) {
                return new MovedPlayQueueItem(moved.getPlayQueueContentListItem().getPlayQueueItem(), moved.getNewPosition());
            }
        }), queueWithCastStateObs).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<MovedPlayQueueItem, Tuple2<PlayQueueWithId, Integer>>>() {
            @Override
            public void onNext(Tuple2<MovedPlayQueueItem, Tuple2<PlayQueueWithId, Integer>> movedAndQueue) {
                MovedPlayQueueItem moved = movedAndQueue.getA();
                getQueueHelper().moveToPosition(movedAndQueue.getB().getA().getPlayQueue(), moved.getPlayQueueItem(), moved.getNewPosition());
                if (movedAndQueue.getB().getB() == 4) {
                    getChromeCastHelper().changeItemToPosition(moved.getPlayQueueItem(), moved.getNewPosition());
                }
            }
        }));

        addSubscriptions(ObservableOps.mergeWithLatest(adapter.getItemRemovedObs().map(new Func1<RemovedPlayQueueContentListItem, RemovedPlayQueueItem>() {
            @Override
            public RemovedPlayQueueItem call(RemovedPlayQueueContentListItem removed) {
                return new RemovedPlayQueueItem(removed.getRemovedPlayQueueContentListItem().getPlayQueueItem(), removed.getItemPosition());
            }
        }), queueWithCastStateObs).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<RemovedPlayQueueItem, Tuple2<PlayQueueWithId, Integer>>>() {
            @Override
            public void onNext(Tuple2<RemovedPlayQueueItem, Tuple2<PlayQueueWithId, Integer>> removedAndQueue) {
                PlayQueueItem item = removedAndQueue.getA().getItem();
                getQueueHelper().removeFromQueue(removedAndQueue.getB().getA().getPlayQueue(), item);
                if (removedAndQueue.getB().getB() == 4) {
                    getChromeCastHelper().removeItemFromQueue(item);
                }
            }
        }));

        addSubscriptions(ObservableOps.mergeWithLatest(adapter.getItemClickObs(), queueWithCastStateObs)
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlayQueueContentListItem, Tuple2<PlayQueueWithId, Integer>>>() {
                    @Override
                    public void onNext(Tuple2<PlayQueueContentListItem, Tuple2<PlayQueueWithId, Integer>> clickedAndQueue) {
                        PlayQueueItem item = clickedAndQueue.getA().getPlayQueueItem();
                        PlayQueue playQueue = getQueueHelper().playItemInQueue(clickedAndQueue.getB().getA().getPlayQueue(), item.getId());
                        getSelectedItemHelper().setPlaybackType(PlaybackType.PODCAST);
                        if (clickedAndQueue.getB().getB() == 4) {
                            getChromeCastHelper().play(playQueue);
                            getSelectedItemHelper().setPlayingPlayQueueItemIdAndURL(item.getId(), item.getPlaylistItem().getUrl());
                            getPlayerModeChangeWithCastObs().onNext(PlayerMode.CAST_PODCAST);
                        } else {
                            getServiceClient().startPlayQueue(getContentResolver(), getString(R.string.product_id),
                                    getString(R.string.contentprovider_authority));
                        }
                    }
                }));
    }

    private DownloadSign getDownloadSign(PlayQueueItem item) {
        if (!item.getPlaylistItem().isDownloadable()) {
            return DownloadSign.NOT_DOWNLOADABLE;
        }
        DownloadStatus status = downloadManagerOps.getDownloadStatusByUUID(item.getPlaylistItem().getUrlStringUUID());
        if (status == DownloadStatus.SUCCESS) {
            return DownloadSign.DOWNLOADED;
        } else if (status == DownloadStatus.NO_RECORD || status == DownloadStatus.FAILED) {
            return DownloadSign.NOT_DOWNLOAD;
        }
        return DownloadSign.IN_PROGRESS;
    }

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return observableHelper.getOblenoZonesObservable();
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return observableHelper.getPlayQueuesObservable();
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return observableHelper.getPlaylistsObservable();
    }

    @Override
    public Observable<Product> getProductObservable() {
        return observableHelper.getProductObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return observableHelper.getProgrammesObservable();
    }

    @Override
    public Observable<List<Station>> getStationsObservable() {
        return observableHelper.getStationsObservable();
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return observableHelper.getUserProfileObservable();
    }
}
