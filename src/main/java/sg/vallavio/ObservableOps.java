/*
 * Static helpers that build RxJava 1 observables. Some are listener-backed streams of view events;
 * others combine stored-content streams into the values screens need, such as a play queue by id,
 * a station's prayer info, or the station list with its ad configuration. The content helpers use
 * combineLatest, so they emit nothing until every input has emitted, and they re-run on each new
 * input value.
 */
package sg.vallavio;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.MainThreadSubscription;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.adwizz.OblenoParams;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.calltoprayer.PrayerInfo;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;

/**
 * Rx streams of views and of the stored content that the screens and services combine.
 */
public class ObservableOps {

    /**
     * Emits the view on each click; unsubscribing removes the listener.
     */
    public static Observable<View> clicks(final View view) {
        return Observable.create(subscriber -> {
            // setOnClickListener replaces any listener the view had, so a second subscription
            // takes over the clicks, and unsubscribing either one clears the listener for both.
            view.setOnClickListener(subscriber::onNext);
            // MainThreadSubscription runs onUnsubscribe on the main thread, so the listener is
            // removed there even when the unsubscription happens on another thread.
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.setOnClickListener(null);
                }
            });
        });
    }

    /**
     * Emits the switch's checked state on each change.
     */
    public static Observable<Boolean> listenToSwitchCheck(final CompoundButton compoundButton) {
        return Observable.create(subscriber -> {
            // The button holds only one checked-change listener, so, as with clicks, a later
            // subscription displaces an earlier one.
            compoundButton.setOnCheckedChangeListener((button, isChecked) -> subscriber.onNext(isChecked));
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    compoundButton.setOnCheckedChangeListener(null);
                }
            });
        });
    }

    /**
     * Emits on each trigger value, paired with the latest value of the other stream; triggers
     * before the first latest value are dropped.
     */
    public static <A, B> Observable<Tuple2<A, B>> mergeWithLatest(Observable<A> trigger, Observable<B> latest) {
        // withLatestFrom emits only when trigger emits; new values of latest on their own never
        // produce output.
        return trigger.withLatestFrom(latest, new PairUp<A, B>());
    }

    /**
     * Emits the latest value of the stream on each click.
     */
    public static <T> Observable<T> mergeLatestWithClickstream(Observable<View> clicks, Observable<T> latest) {
        // The clicked view itself is dropped; only the paired value goes downstream.
        return clicks.withLatestFrom(latest, (view, value) -> value);
    }

    /**
     * The play queue stored under the latest id; an id with no stored queue gets an empty one.
     */
    public static Observable<PlayQueueWithId> toPlayQueueWithId(Observable<Map<String, PlayQueue>> playQueues, Observable<String> ids) {
        return Observable.combineLatest(playQueues, ids, (queues, id) -> {
            PlayQueue playQueue = queues.get(id);
            // The empty PlayQueue is created fresh each time and never written back into the map.
            return new PlayQueueWithId(id, playQueue != null ? playQueue : new PlayQueue());
        });
    }

    /**
     * The prayer info of the selected station; nothing is emitted while the station has none.
     */
    public static Observable<PrayerInfo> toSinglePrayerInfoObs(Observable<Map<String, List<PrayerInfo>>> prayerInfos, Observable<SelectedItem> selectedItems) {
        return Observable.combineLatest(prayerInfos, selectedItems, (infos, selectedItem) -> {
            List<PrayerInfo> stationInfos = infos.get(selectedItem.getSelectedStationId());
            // Only the first info in the station's list is used; the null returned for a missing
            // or empty list is removed by NonNullFilter.
            return stationInfos == null || stationInfos.isEmpty() ? null : stationInfos.get(0);
        }).filter(new NonNullFilter<>());
    }

    /**
     * The product's stations with the selected item, and the ad configuration of the selected
     * station for the product's user profile. The configuration is null while no station is
     * selected or no profile is stored. Its zones are those stored under the zone id, or under the
     * station's id when the zone id is empty.
     */
    public static Observable<Tuple2<Tuple2<List<Station>, SelectedItem>, OblenoConfiguration>> toStationsWithObleno(
            Context context, final String productId, Observable<SelectedItem> selectedItems, final String playerId,
            final double latitude, final double longitude, Observable<Product> products,
            Observable<List<Station>> stations, Observable<Map<String, UserProfile>> userProfiles,
            Observable<Map<String, OblenoZones>> oblenoZones, final String oblenoZoneId) {
        return Observable.combineLatest(stations, selectedItems, products, userProfiles, oblenoZones,
                (stationList, selectedItem, product, profiles, zones) -> {
                    OblenoConfiguration configuration = null;
                    UserProfile userProfile = profiles.get(productId);
                    // Scans every station without stopping, so if several share the selected id
                    // the last one's configuration wins. With no profile stored under productId
                    // the configuration stays null.
                    for (Station station : stationList) {
                        if (userProfile != null && station.getId().equals(selectedItem.getSelectedStationId())) {
                            OblenoParams params = new OblenoParams(userProfile.getId(), station.getId(),
                                    userProfile.getGender(), userProfile.getDob(), product.getTags(),
                                    station.getLanguages(), true, playerId, latitude, longitude, null, "");
                            // E.g. with oblenoZoneId null or empty and station id st1, the zones
                            // come from zones.get("st1"). A key with no stored zones gives a
                            // configuration whose zones are null.
                            String zonesKey = oblenoZoneId == null || oblenoZoneId.isEmpty() ? station.getId() : oblenoZoneId;
                            configuration = new OblenoConfiguration(zones.get(zonesKey), params);
                        }
                    }
                    return new Tuple2<>(new Tuple2<>(stationList, selectedItem), configuration);
                });
    }
}
