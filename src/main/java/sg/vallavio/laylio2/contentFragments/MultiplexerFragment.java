package sg.vallavio.laylio2.contentFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.tracking.TrackingPackage;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * A content tab that shows its content in the form that fits it: one item directly in its detail
 * fragment, several categories in the categorized fragment, else the simple list; nothing found
 * shows the no-result page. The subclass sets its content source in onResume before calling
 * super.onResume(), which is where the content is first asked for.
 */
public abstract class MultiplexerFragment<T> extends FragmentWithSubscriptions {

    private SelectedItemHelper selectedItemHelper;
    private AbstractTracker tracker;
    private Observable<String> searchFilterObservable;
    private Observable<TrackingPackage<T>> trackingPackageObs;
    private final PublishSubject<Boolean> trackingSubject = PublishSubject.create();
    private final BehaviorSubject<List<T>> shownContent = BehaviorSubject.create();
    private Subscription timer;
    /** What the container shows now: "detail:" + item id, "categorized", "list" or "none". */
    private String shownChild;

    public abstract Observable<List<T>> contentObservable();

    public abstract Map<String, List<T>> categorizeItems(List<T> items);

    public abstract Fragment simpleListFragment();

    public abstract Fragment categorizedFragment();

    public abstract Fragment detailListFragment(String key, T item);

    public abstract void trackLandingView(String stationId, String stationName);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tracker = new TrackerFactory().getTracker(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shownChild = null;
        return inflater.inflate(R.layout.multiplexer_fragment_layout, container, false);
    }

    @Override
    public void onResume() {
        BasePlayerActivity host = (BasePlayerActivity) getActivity();
        selectedItemHelper = host.getSelectedItemHelper();
        searchFilterObservable = host instanceof Laylio2MainActivity
                ? ((Laylio2MainActivity) host).getSearchFilterObs()
                : Observable.just("");
        super.onResume();

        final Observable<Station> selectedStationObs = CommonObservableOps.getSelectedStationObservable(
                host.getStationsObservable(), selectedItemHelper.getSelectedItemObservable())
                .filter(new NonNullFilter<Station>());
        addSubscription(Observable.combineLatest(contentObservable(), selectedItemHelper.getSelectedItemObservable(), new PairUp<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<List<T>, SelectedItem>>() {
                    @Override
                    public void onNext(Tuple2<List<T>, SelectedItem> contentSelected) {
                        showContent(contentSelected.getA(), contentSelected.getB().getSelectedStationId());
                        shownContent.onNext(contentSelected.getA());
                    }
                }));

        trackingPackageObs = ObservableOps.mergeWithLatest(trackingSubject,
                Observable.combineLatest(selectedStationObs, shownContent, new PairUp<Station, List<T>>()))
                .map(new Func1<Tuple2<Boolean, Tuple2<Station, List<T>>>, TrackingPackage<T>>() {
                    @Override
                    public TrackingPackage<T> call(Tuple2<Boolean, Tuple2<Station, List<T>>> tracked) {
                        Station station = tracked.getB().getA();
                        return new TrackingPackage<>(station, categorizeItems(tracked.getB().getB()));
                    }
                })
                .share();

        addSubscription(trackingPackageObs.subscribe(new CrashlyticsLoggingSubscriber<TrackingPackage<T>>() {
            @Override
            public void onNext(TrackingPackage<T> trackingPackage) {
                trackLandingView(trackingPackage.getStation().getId(), trackingPackage.getStation().getName());
            }
        }));

        if (getUserVisibleHint()) {
            startTrackingTimer();
        }
    }

    /**
     * Puts the child that fits the content into fragment_container, unless it is shown already.
     */
    private void showContent(List<T> items, String stationId) {
        String child;
        Fragment fragment;
        if (items.isEmpty()) {
            child = "none";
            fragment = new Fragment(R.layout.no_result_found_fragment_layout);
        } else if (items.size() == 1) {
            child = "detail:" + items.get(0).hashCode();
            fragment = detailListFragment(stationId, items.get(0));
        } else if (categorizeItems(items).size() > 1) {
            child = "categorized";
            fragment = categorizedFragment();
        } else {
            child = "list";
            fragment = simpleListFragment();
        }
        if (!child.equals(shownChild) && isAdded()) {
            shownChild = child;
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may set the hint before the fragment is attached.
        if (isAdded()) {
            if (isVisibleToUser) {
                startTrackingTimer();
            } else if (timer != null) {
                timer.unsubscribe();
            }
        }
    }

    /** After the tab has been seen for tracking_delay seconds, its landing view is tracked. */
    private void startTrackingTimer() {
        if (timer == null || timer.isUnsubscribed()) {
            timer = Observable.timer(getResources().getInteger(R.integer.tracking_delay), TimeUnit.SECONDS)
                    .subscribe(new CrashlyticsLoggingSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            trackingSubject.onNext(true);
                        }
                    });
            addSubscription(timer);
        }
    }

    public SelectedItemHelper getSelectedItemHelper() {
        return selectedItemHelper;
    }

    public Observable<String> getSearchFilterObservable() {
        return searchFilterObservable;
    }

    public Observable<TrackingPackage<T>> getTrackingPackageObs() {
        return trackingPackageObs;
    }

    public AbstractTracker getTracker() {
        return tracker;
    }
}
