/*
 * Shows the songs last played on the selected station as a grid and keeps it in step with the song
 * service, the content provider and the host activity. onResume wires several Rx chains into the
 * base class's subscription list: banner-ad padding, a sync-service request when a song arrives,
 * ripple colour, list contents built from playout history and stations, view tracking, and a
 * YouTube search when a song is clicked. The host must be both a BasePlayerActivity and a
 * Laylio2MainActivity, because onResume casts to each. setUserVisibleHint starts a delay timer
 * whose tick feeds isTrackingSubject, and that tick is what lets the tracking chain fire.
 */
package sg.vallavio.laylio2.playouthistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.subjects.PublishSubject;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.Song;
import sg.vallavio.config.Colour;
import sg.vallavio.config.Image;
import sg.vallavio.config.PlayoutHistoryItem;
import sg.vallavio.config.listeners.PlayoutHistoryObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.ripplecolor.SelectedItemRippleColorTargetSubscriber;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.PlayoutFragmentLayoutBinding;
import sg.vallavio.laylio2.helpers.ManualSyncServiceHelper;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.DisplayUnitConverter;
import sg.vallavio.laylio2.webview.WebViewActivity;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.ImageFinder;
import sg.vallavio.utils.SelectedItemHelper;

public class LastTenSongsFragment extends FragmentWithSubscriptions {
    private RecyclerView songList;
    private SongListItemAdapter adapter;
    /**
     * Receives true when the visibility timer fires; as a PublishSubject it does not replay, so a
     * tick sent before onResume subscribes is lost.
     */
    private PublishSubject<Boolean> isTrackingSubject = PublishSubject.create();
    /**
     * Pending delay before the view is tracked; it is cancelled when the page becomes hidden.
     */
    private Subscription timer;
    private AbstractTracker tracker;
    private LinearLayout parentLayout;
    private Observable<Integer> bannerAdLoadedObs;
    /**
     * Bottom padding in pixels used while a banner ad is shown; it is computed in onAttach because
     * it needs a Context.
     */
    private int paddingBottom;

    @Override
    public void onAttach(@NonNull @org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
        // The resource holds a dp count, which is converted to pixels for the current screen
        // density.
        int dpPadding = getResources().getInteger(R.integer.banner_ad_padding_bottom);
        paddingBottom = DisplayUnitConverter.convertDpToPixel(dpPadding, context);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackerFactory trackerFactory = new TrackerFactory();
        tracker = trackerFactory.getTracker(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        PlayoutFragmentLayoutBinding viewBinding = PlayoutFragmentLayoutBinding.inflate(inflater, container, false);
        parentLayout = viewBinding.parentLayout;
        songList = viewBinding.contentlistItems;
        songList.setHasFixedSize(true);
        // The column count comes from a resource, so it can differ between screen configurations.
        songList.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.content_columns)));
        // The adapter starts empty; the list chain in onResume fills it through setItems.
        adapter = new SongListItemAdapter(getActivity(), new ArrayList<SongListItem>());
        songList.setAdapter(adapter);

        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        BasePlayerActivity homeActivity = (BasePlayerActivity) getActivity();
        SelectedItemHelper selectedItemHelper = homeActivity.getSelectedItemHelper();

        bannerAdLoadedObs = ((Laylio2MainActivity)getActivity()).getBannerAdLoadedObs();

        addSubscription(
                bannerAdLoadedObs.subscribe(new CrashlyticsLoggingSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer status) {
                        // Only status 1 adds the bottom padding; any other value sets all four
                        // paddings to zero, left, top and right included.
                        if (status == 1) {
                            parentLayout.setPadding(0, 0, 0, paddingBottom);
                        } else {
                            parentLayout.setPadding(0, 0, 0, 0);
                        }
                    }
                })
        );

        // Each emission pairs a song with the selected item. distinctUntilChanged drops a song
        // equal to the one before it, and observeOn delivers songs on the main thread.
        addSubscription(
                ObservableOps.mergeWithLatest(
                        RadioactiveServiceClient.getInstance().getSongObservable()
                                .distinctUntilChanged()
                                .observeOn(AndroidSchedulers.mainThread())
                        ,
                        selectedItemHelper.getSelectedItemObservable()
                )
                        .subscribe(
                                new CrashlyticsLoggingSubscriber<Tuple2<Song, SelectedItem>>() {
                                    @Override
                                    public void onNext(Tuple2<Song, SelectedItem> songSelection) {
                                        Song song = songSelection.getA();
                                        SelectedItem selectedItem = songSelection.getB();
                                        String stationId = selectedItem.getSelectedStationId();

                                        // A null song sends no request; otherwise the sync service
                                        // is asked to update the playout history for the selected
                                        // station id.
                                        if (song != null) {
                                            Intent intent = ManualSyncServiceHelper.createIntent(getActivity());
                                            intent.setAction("update_playout_history");
                                            intent.putExtra("selected_station_key_for_content",
                                                    stationId
                                            );
                                            getActivity().startService(intent);
                                        }

                                    }
                                }
                        )
        );

        // Both loader-backed streams are scoped to this fragment's LoaderManager; the stations are
        // selected by parent id using the product id.
        String product = getString(R.string.product_id);
        String authority = getResources().getString(R.string.contentprovider_authority);

        Observable<Map<String, List<PlayoutHistoryItem>>> playoutHistoryObs =
                new PlayoutHistoryObservable(authority).create(getContext(), LoaderManager.getInstance(this))
                        .distinctUntilChanged();
        Observable<List<Station>> selectedStationsObs =
                new StationsObservable(authority)
                        .selectByParentId(product, getActivity(), LoaderManager.getInstance(this))
                        .observeOn(AndroidSchedulers.mainThread());

        // Pairs the selected item with the station list and passes each pair to the adapter's
        // ripple colour subscriber; combineLatest waits until both streams have emitted once.
        addSubscription(
                Observable.combineLatest(
                        selectedItemHelper.getSelectedItemObservable(), selectedStationsObs, new PairUp())
                        .subscribe(
                                new SelectedItemRippleColorTargetSubscriber(adapter)
                        )
        );

        // Rebuilds the whole list whenever stations, playout history or the selected item change,
        // once all three have emitted at least once.
        addSubscription(
                Observable.combineLatest(selectedStationsObs,
                        playoutHistoryObs,
                        selectedItemHelper.getSelectedItemObservable().distinctUntilChanged(),
                        new Func3<List<Station>, Map<String, List<PlayoutHistoryItem>>, SelectedItem, List<SongListItem>>() {
                            @Override
                            public List<SongListItem> call(List<Station> stations, Map<String, List<PlayoutHistoryItem>> playoutHistory, SelectedItem selectedItem) {
                                String selectedStationId = selectedItem.getSelectedStationId();

                                List<SongListItem> songsList = new ArrayList<>();
                                List<PlayoutHistoryItem> playoutHistoryItemList = new ArrayList<>();


                                // History is keyed by station id; a station with no entry yields
                                // an empty list, which clears the grid.
                                if (playoutHistory.containsKey(selectedStationId)) {
                                    List<PlayoutHistoryItem> historyItemList = playoutHistory.get(selectedStationId);
                                    playoutHistoryItemList.addAll(historyItemList);
                                }

                                // Rows are added only for the station whose id matches the
                                // selection, so an unknown id also gives an empty list. For a
                                // matching station with 10 history items, 10 rows are built, each
                                // with the station's primary colour and the same fallback logo.
                                for (Station station : stations) {
                                    if (station.getId().equals(selectedItem.getSelectedStationId())) {
                                        Colour colour = station.getColours().getPrimary();

                                        for (PlayoutHistoryItem item : playoutHistoryItemList) {
                                            ImageFinder finder = new ImageFinder(station.getLogos());
                                            // The 100x100 logo is the fallback image for songs
                                            // without a cover; a station without logos has none.
                                            Image logo = finder.findImage(100, 100);
                                            URL defaultLogoUrl = logo != null ? logo.getUrl() : null;
                                            songsList.add(new SongListItem(item.getSong().getRawCoverUrl(), item.getSong().getTrack(), item.getSong().getArtist(), colour, defaultLogoUrl));
                                        }
                                    }
                                }

                                return songsList;
                            }
                        })
                        .distinctUntilChanged()
                        .subscribe(
                                new CrashlyticsLoggingSubscriber<List<SongListItem>>() {
                                    @Override
                                    public void onNext(List<SongListItem> songListItems) {
                                        adapter.setItems(songListItems);
                                    }
                                }
                        )
        );

        // combineLatest emits nothing until isTrackingSubject has emitted, so no view is tracked
        // before the timer ticks. After that the latest true is reused, so every later change of
        // stations or selection tracks the view again.
        addSubscription(
                Observable.combineLatest(isTrackingSubject,
                        selectedStationsObs,
                        selectedItemHelper.getSelectedItemObservable(),
                        new Func3<Boolean, List<Station>, SelectedItem, Tuple2<Boolean, Station>>() {
                            @Override
                            public Tuple2<Boolean, Station> call(Boolean isTracking, List<Station> stations, SelectedItem selectedItem) {
                                // Returns null when no station matches the selected id.
                                for (Station station : stations) {
                                    if (station.getId().equals(selectedItem.getSelectedStationId())) {
                                        return new Tuple2<>(isTracking, station);
                                    }
                                }

                                return null;
                            }
                        })
                        .subscribe(
                                new CrashlyticsLoggingSubscriber<Tuple2<Boolean, Station>>() {
                                    @Override
                                    public void onNext(Tuple2<Boolean, Station> trackingSelection) {
                                        Station station = trackingSelection.getB();
                                        boolean isTracking = trackingSelection.getA();

                                        // Only a true value is tracked; in this class the subject
                                        // only ever receives true.
                                        if (isTracking) {
                                            tracker.trackLast10SongsView(station.getId(), station.getName());
                                        }

                                    }
                                }
                        )
        );


        addSubscription(
                adapter.getItemClickSubject()
                        .subscribe(
                                new CrashlyticsLoggingSubscriber<String>() {
                                    @Override
                                    public void onNext(String title) {
                                        // Clicks do nothing unless the
                                        // link_youtube_in_last_10_songs_click flag is set. The
                                        // title is URL-encoded for the search query, so Hey Jude
                                        // becomes Hey+Jude.
                                        if (getResources().getBoolean(R.bool.link_youtube_in_last_10_songs_click)) {
                                            String encodedTitle = null;

                                            try {
                                                // Every Java platform must support UTF-8, so the
                                                // catch below is not expected to run.
                                                encodedTitle = URLEncoder.encode(title, "UTF-8");

                                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                                intent.putExtra("selected_item", "https://www.youtube.com/results?search_query=" + encodedTitle);
                                                intent.putExtra("use_share_button", true);
                                                startActivity(intent);
                                            } catch (UnsupportedEncodingException e) {
                                                // do nothing
                                            }
                                        }
                                    }
                                }
                        )
        );

        // Sets the grid's minimum height to 90 percent of the display height; on a display 2000
        // pixels tall that is 2000 * 90 / 100 = 1800 pixels, with integer division rounding down.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPercent = 90;
        int height = displayMetrics.heightPixels * heightPercent / 100;
        songList.setMinimumHeight(height);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility changes are ignored until the fragment is added, because getResources needs
        // an attached fragment.
        if (isAdded()) {
            if (isVisibleToUser) {
                // A timer starts only if none is pending. Observable.timer emits once and
                // completes, after which the subscription reports unsubscribed, so the next
                // visible call can start another.
                if (timer == null || timer.isUnsubscribed()) {
                    // The delay is the tracking_delay resource in seconds; the tick arrives on
                    // RxJava's computation scheduler, not on the main thread.
                    timer = Observable.timer(getResources().getInteger(R.integer.tracking_delay), TimeUnit.SECONDS)
                            .subscribe(new CrashlyticsLoggingSubscriber<Long>() {
                                @Override
                                public void onNext(Long tick) {
                                    isTrackingSubject.onNext(true);
                                }
                            });
                }
            } else {
                // Hiding the page before the delay ends cancels the pending tracking.
                if (timer != null && !timer.isUnsubscribed()) {
                    timer.unsubscribe();
                }
            }
        }
    }
}
