/*
 * Shows a grid of content rows and wires three streams in onResume. The subclass's content is
 * converted to rows and loaded into the adapter. Clicks, paired with a Station, start the
 * subclass's detail intent. The selected item and the stations set the rows' ripple colours. The
 * host must be a BasePlayerActivity, which supplies the stations and the selected item. Pixel
 * sizes are derived in onAttach, before onCreateView builds the grid.
 */
package sg.vallavio.laylio2.contentFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.SpacesItemDecoration;
import sg.vallavio.laylio.common.ripplecolor.SelectedItemRippleColorTargetSubscriber;
import sg.vallavio.laylio2.CurrentStationFunc;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.ContentFragmentLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.DisplayUnitConverter;
import sg.vallavio.tracking.AbstractTracker;

/**
 * A grid of content items of type T; a tapped item opens the subclass's detail activity. It is
 * hosted in the main screen (through a multiplexer) and in detail screens, so only the main screen
 * gives it search text and the banner padding. The subclass sets its sources in onResume before
 * calling super.onResume().
 */
public abstract class ContentListFragment<T> extends FragmentWithSubscriptions {

    /**
     * Set from the context in onAttach, so it is null before the fragment is attached.
     */
    protected String packageName;
    private AbstractTracker tracker;
    private RecyclerView recyclerView;
    private ContentListItemAdapter adapter;
    private int padding;
    private int paddingBottom;

    public abstract Observable<List<T>> getContentObservable();

    public abstract Observable<Map<String, List<T>>> getContentMapObservable();

    public abstract List<ContentListItemType> contentToContentListItem(List<T> content);

    protected abstract Intent getDetailActivity(Station selectedStation, SingleImageContentListItem item);

    /**
     * The column count comes from an integer resource by default; a subclass may override this to
     * use another count.
     */
    protected int getDisplayColumnCount() {
        return getResources().getInteger(R.integer.content_columns);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        packageName = context.getPackageName();
        tracker = new TrackerFactory().getTracker(context);
        // Both paddings come from dp integer resources converted to pixels once per attach, and
        // only the banner padding step below uses them.
        padding = DisplayUnitConverter.convertDpToPixel(getResources().getInteger(R.integer.content_padding_margin_left_right), context);
        paddingBottom = DisplayUnitConverter.convertDpToPixel(getResources().getInteger(R.integer.banner_ad_padding_bottom), context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentFragmentLayoutBinding binding = ContentFragmentLayoutBinding.inflate(inflater, container, false);
        recyclerView = binding.contentItemList;
        adapter = new ContentListItemAdapter(getContext());
        // The column count is read when the view is made, so a different count takes effect only
        // on the next onCreateView.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getDisplayColumnCount()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(0));
        recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast throws ClassCastException if the host is not a BasePlayerActivity; every stream
        // below comes from it.
        BasePlayerActivity host = (BasePlayerActivity) getActivity();

        // Rows are set on the main thread, because the adapter is changed here and the content
        // stream may emit on another thread.
        addSubscription(getContentObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<List<T>>() {
                    @Override
                    public void onNext(List<T> content) {
                        adapter.setItems(contentToContentListItem(content));
                    }
                }));

        // Emits only after the stations and the selected item have both arrived, then on every
        // change of either; CurrentStationFunc maps each pair to a Station.
        Observable<Tuple2<List<Station>, SelectedItem>> stationsWithSelectedItemObs = Observable.combineLatest(
                host.getStationsObservable(),
                host.getSelectedItemHelper().getSelectedItemObservable(),
                new PairUp<List<Station>, SelectedItem>());

        // Clicks arrive paired with a Station from the mapped stream, as the subscriber's type
        // shows.
        addSubscription(ObservableOps.mergeWithLatest(adapter.getItemClickObservable(), stationsWithSelectedItemObs.map(new CurrentStationFunc()))
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<ContentListItemType, Station>>() {
                    @Override
                    public void onNext(Tuple2<ContentListItemType, Station> clickedItemStation) {
                        // Only single-image rows open a detail screen; any other row type is
                        // ignored.
                        if (clickedItemStation.getA() instanceof SingleImageContentListItem) {
                            startActivity(getDetailActivity(clickedItemStation.getB(), (SingleImageContentListItem) clickedItemStation.getA()));
                        }
                    }
                }));

        // The same two sources, paired in the other order, feed the ripple colour subscriber,
        // which receives the adapter.
        addSubscription(Observable.combineLatest(host.getSelectedItemHelper().getSelectedItemObservable(),
                host.getStationsObservable(), new PairUp<SelectedItem, List<Station>>())
                .subscribe(new SelectedItemRippleColorTargetSubscriber(adapter)));

        // Only the main screen has a banner; in detail screens the padding stays as the layout
        // sets it.
        if (host instanceof Laylio2MainActivity) {
            addSubscription(((Laylio2MainActivity) host).getBannerAdLoadedObs()
                    .subscribe(new CrashlyticsLoggingSubscriber<Integer>() {
                        @Override
                        public void onNext(Integer adLoadedState) {
                            // A loaded banner (1) covers the bottom of the list.
                            recyclerView.setPadding(padding, padding, padding, adLoadedState == 1 ? paddingBottom : padding);
                        }
                    }));
        }
    }

    /** The main screen's search text; elsewhere nothing is searched. */
    public Observable<String> getSearchFilterObs() {
        if (getActivity() instanceof Laylio2MainActivity) {
            return ((Laylio2MainActivity) getActivity()).getSearchFilterObs();
        }
        // Elsewhere a single empty string is emitted once.
        return Observable.just("");
    }

    public AbstractTracker getTracker() {
        return tracker;
    }
}
