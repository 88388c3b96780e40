/*
 * Hosts the partner-contact list and reports a landing-view tracking event. Each time the
 * language-filtered contact list emits, PartnerContactsFragment replaces whatever sits in the
 * fragment container. Becoming visible starts a timer, and when it fires, a value is pushed into
 * trackingSubject. In onResume that subject is merged with the station that matches the selected
 * station id, and the tracker receives that station's id and name on a computation thread.
 * partnerContactsObservable and tracker are created in onAttach, before onResume needs them.
 */
package sg.vallavio.laylio2.contentFragments.partnercontacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.listeners.PartnerContactsObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.partnercontacts.PartnerContact;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

public class PartnerContactsMultiplexerFragment extends FragmentWithSubscriptions {
    private Observable<Map<String, List<PartnerContact>>> partnerContactsObservable;
    private SelectedItemHelper selectedItemHelper;
    private AbstractTracker tracker;
    /**
     * Holds the pending delay started by setUserVisibleHint, so a second visibility signal does
     * not start a second timer and hiding can cancel it.
     */
    private Subscription timer;
    /**
     * A PublishSubject only delivers to current subscribers, so a value pushed before onResume
     * subscribes is lost.
     */
    private PublishSubject<Boolean> trackingSubject = PublishSubject.create();

    /**
     * Builds a detail fragment whose argument keys match those read by
     * PartnerContactDetailFragment.onCreate. The logo is shown, and the parent id and name are
     * left unset.
     */
    private Fragment getDetailFragment(PartnerContact item) {
        Fragment playlistDetailFragment = new PartnerContactDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_image", true);
        bundle.putString("selected_item", item.getId());
        bundle.putString("selected_photo_album_title", item.getTitle());
        playlistDetailFragment.setArguments(bundle);

        return playlistDetailFragment;
    }

    private Fragment getSimpleListFragment() {
        return new PartnerContactsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        partnerContactsObservable = new PartnerContactsObservable(getString(R.string.contentprovider_authority))
                                        .create(context, LoaderManager.getInstance(this));
        tracker = new TrackerFactory().getTracker(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multiplexer_fragment_layout, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();
        // The product id is used as the parent id when querying stations.
        String stationId = getString(R.string.product_id);

        Observable<List<PartnerContact>> contentObs = CommonObservableOps.createPartnerContentWithLanguageObs(
                getString(R.string.product_id),
                partnerContactsObservable, selectedItemHelper.getSelectedItemObservable());

        Observable<List<Station>> stationObservable = new StationsObservable(getString(R.string.contentprovider_authority))
                .selectByParentId(stationId, getContext(), LoaderManager.getInstance(this));

        // Re-evaluates whenever either the selected item or the station list changes. It yields
        // the station whose id equals the selected station id, and a result with no match is
        // filtered out.
        Observable<Station> stationOb =
            Observable.combineLatest(selectedItemHelper.getSelectedItemObservable(),
                                     stationObservable,
                        new PairUp()).map(new Func1<Tuple2<SelectedItem, List<Station>>, Station>() {
                            @Override
                            public Station call(Tuple2<SelectedItem, List<Station>> contentTuple) {
                                for(Station item : contentTuple.getB()) {
                                    if(item.getId().equals(contentTuple.getA().getSelectedStationId())) {
                                        return item;
                                    }
                                }
                                return null;
                            }
                        }).filter(new NonNullFilter());


        // Each tracking pulse from trackingSubject is paired with a station as a Tuple2. The
        // subscriber reads only the station, the tuple's B, so the Boolean value itself is never
        // used.
        addSubscription(ObservableOps.mergeWithLatest(trackingSubject, stationOb).observeOn(Schedulers.computation())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Boolean,Station>>() {
                    @Override
                    public void onNext(Tuple2<Boolean, Station> trackValue) {
                        tracker.trackPartnerContactLandingView(trackValue.getB().getId(), trackValue.getB().getName());
                    }
                }));

        // The list is not handed to the child fragment, which builds its own observables. Here the
        // emission only triggers a fresh PartnerContactsFragment replacing the current one.
        addSubscription(contentObs.subscribe(new CrashlyticsLoggingSubscriber<List<PartnerContact>>() {
            @Override
            public void onNext(List<PartnerContact> contactList) {
                //show the partner contact list
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, getSimpleListFragment());
                // commit() schedules the transaction rather than running it immediately.
                ft.commit();
            }
        }));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isAdded check matters because getResources throws IllegalStateException on a
        // fragment that is not attached.
        if (isAdded()) {
            if (isVisibleToUser) {
                // Starts a new timer only when none is pending, so repeated visible hints do not
                // queue extra tracking events.
                if (timer == null || timer.isUnsubscribed()) {
                    // The delay comes from the tracking_delay integer resource and is read in
                    // seconds.
                    timer = Observable.timer(getResources().getInteger(R.integer.tracking_delay), TimeUnit.SECONDS)
                            .subscribe(new CrashlyticsLoggingSubscriber<Long>() {
                                @Override
                                public void onNext(Long aLong) {
                                    trackingSubject.onNext(true);
                                }
                            });

                }
            } else {
                // Hiding the fragment before the delay ends cancels the timer, so no landing view
                // is tracked for that visit.
                if (timer != null && !timer.isUnsubscribed()) {
                    timer.unsubscribe();
                }
            }
        }
    }
}
