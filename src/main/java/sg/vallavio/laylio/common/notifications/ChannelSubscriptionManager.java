/*
 * Keeps the device's Firebase Cloud Messaging topic subscriptions in line with the notification
 * channels a product offers and the user's choices. start joins two steps: validChannels gathers
 * the channels for the product and its stations, and toNotificationActions pairs that set with the
 * latest NotificationPrefs to decide which channel ids to subscribe and which to unsubscribe. Each
 * new, distinct NotificationAction then updates the topics on a background task and records the
 * subscribe set in SharedPreferences. Both steps use combineLatest, so nothing happens until every
 * input observable has emitted at least once.
 */
package sg.vallavio.laylio.common.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func2;

import sg.vallavio.NonNullFilter;
import sg.vallavio.config.NotificationChannel;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.utils.StringUtils;

public class ChannelSubscriptionManager {

    private static final String TAG = "ChannelSubscription";
    private Context context;
    /**
     * Receives the currently_subscribed_channels record after each action;
     * NotificationPrefsObservableFactory watches this same key.
     */
    private SharedPreferences preferences;

    public ChannelSubscriptionManager(
            Context context,
            SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * Maps a channel or product id to its FCM topic name; for example, "news" becomes
     * "/topics/news".
     */
    private String generateTopicsForSubscription(String channelId) {
        String notificationTopicStart = "/topics/";
        return notificationTopicStart + channelId;
    }

    /**
     * Only channels with no stored user choice reach this check; a null or empty tag list means
     * the channel is not auto-subscribed.
     */
    private boolean isAutoSubscribeChannel(NotificationChannel channel) {
        if (channel.getTags() == null || channel.getTags().isEmpty()) {
            return false;
        }
        return channel.getTags().contains("auto_subscribe");
    }

    /**
     * Returns at once without touching FCM when the action has no token. Otherwise it runs on an
     * AsyncTask and subscribes to the product's own topic first. It then drops every unsubscribe
     * topic before adding every subscribe topic. The FCM calls return without waiting for the
     * server, and the task returns null because its result is not used.
     */
    private void updateGcmSubscription(final NotificationAction action, final String productId) {
        if (StringUtils.IsNullOrEmpty(action.getToken())) {
            Log.i("ChannelsSubscription", "Token Empty");
            return;
        }
        new AsyncTask<Void,String,Integer>() {
            protected Integer doInBackground(Void... params) {
                String channelTopic = generateTopicsForSubscription(productId);
                FirebaseMessaging.getInstance().subscribeToTopic(channelTopic);
                Log.i(TAG, "Subscribed Product Topic : " + channelTopic);
                for(String cId : action.getChannelIdsToUnsubscribe()) {
                    channelTopic = generateTopicsForSubscription(cId);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(channelTopic);
                    Log.i(TAG, "Unsubscribed Topic : " + channelTopic);
                }
                for(String cId : action.getChannelIdsToSubscribe()) {
                    channelTopic = generateTopicsForSubscription(cId);
                    FirebaseMessaging.getInstance().subscribeToTopic(channelTopic);
                }
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * Stores the subscribe set, not the unsubscribe set, as currently_subscribed_channels, so the
     * next computation treats exactly these ids as active. Like the FCM update, it is skipped when
     * the token is empty.
     */
    private void updatePrefsChannelSubscription(NotificationAction action) {
        if (StringUtils.IsNullOrEmpty(action.getToken())) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("currently_subscribed_channels",
                action.getChannelIdsToSubscribe());
        // commit writes synchronously on the calling thread, and a failed write is only logged.
        // When the prefs stream comes from NotificationPrefsObservableFactory, a successful write
        // makes it emit a fresh NotificationPrefs.
        boolean commited = editor.commit();
        if (!commited) {
            Log.e(TAG, "Unable to store to prefs: currently_subscribed_channels");
        }
    }

    /**
     * The topic update only starts its background task, so the prefs write here can finish before
     * the FCM calls do.
     */
    private void updateSubcriptionChannelsStatus(
            NotificationAction notificationAction, String productId) {
        updateGcmSubscription(notificationAction, productId);
        updatePrefsChannelSubscription(notificationAction);
    }

    /**
     * Subscribes once and keeps reacting for as long as the sources emit. distinctUntilChanged
     * compares actions with NotificationAction.equals, so an emission that yields the same token
     * and the same two id sets causes no FCM or prefs work.
     */
    public void start(final String productId,
                      Observable<Map<String, List<Station>>> productAndStationsObservable,
                      Observable<Map<String, List<NotificationChannel>>> productAndChannelObservable,
                      Observable<NotificationPrefs> notificationPrefsObservable) {
        toNotificationActions(
                validChannels(productId, productAndStationsObservable, productAndChannelObservable),
                notificationPrefsObservable)
                .distinctUntilChanged()
                .subscribe(new CrashlyticsLoggingSubscriber<NotificationAction>() {
                    @Override
                    public void onNext(NotificationAction notificationAction) {
                        updateSubcriptionChannelsStatus(notificationAction, productId);
                    }
                });
    }

    /**
     * Example: channels A, B, C and D, user prefs {A: true, B: false}, C tagged auto_subscribe, D
     * with neither a pref nor the tag, and currently subscribed {A, E}. The channel loop gives
     * subscribe {A, C} and unsubscribe {B}. The second loop then adds E, giving unsubscribe {B,
     * E}. D ends up in neither set.
     */
    public Observable<NotificationAction> toNotificationActions(
            Observable<Set<NotificationChannel>> observable,
            Observable<NotificationPrefs> prefsObservable) {
        return Observable.combineLatest(
                observable,
                prefsObservable,
                new Func2<Set<NotificationChannel>, NotificationPrefs, NotificationAction>() {
                    @Override
                    public NotificationAction call(Set<NotificationChannel> notificationChannels,
                                                   NotificationPrefs notificationPrefs) {
                        Set<String> toSubscribeChannelIds = new HashSet<>();
                        Set<String> toUnsubscribeChannelIds = new HashSet<>();
                        for (NotificationChannel channel : notificationChannels) {
                            // A stored user choice wins over the auto_subscribe tag, so an
                            // explicit false keeps a tagged channel unsubscribed.
                            if (notificationPrefs.getUserPrefs().containsKey(channel.getId())) {
                                if (notificationPrefs.getUserPrefs().get(channel.getId())) {
                                    toSubscribeChannelIds.add(channel.getId());
                                } else {
                                    toUnsubscribeChannelIds.add(channel.getId());
                                }
                            } else if (isAutoSubscribeChannel(channel)) {
                                toSubscribeChannelIds.add(channel.getId());
                            }
                        }
                        // Once every channel is sorted, any currently subscribed id outside the
                        // subscribe set goes into the unsubscribe set, including ids of channels
                        // that are gone.
                        for (String channelId : notificationPrefs.getCurrentlySubscribed()) {
                            if (!toSubscribeChannelIds.contains(channelId)) {
                                toUnsubscribeChannelIds.add(channelId);
                            }
                        }
                        // Both sets are built fresh on each emission, so no two actions share a
                        // set.
                        return new NotificationAction(
                                notificationPrefs.getToken(),
                                toSubscribeChannelIds,
                                toUnsubscribeChannelIds);
                    }
                })
                .filter(new NonNullFilter<NotificationAction>());
    }

    /**
     * Looks up channel lists under the product id and also under the id of each station listed for
     * that product. Example: productId "p", station map {p: [s1, s2]} and channel map {p: [c1],
     * s1: [c2]} give {c1, c2}. s2 has no entry and adds nothing, and a product missing from both
     * maps gives an empty set.
     */
    public Observable<Set<NotificationChannel>> validChannels(
            final String productId,
            Observable<Map<String, List<Station>>> productAndStationsObservable,
            Observable<Map<String, List<NotificationChannel>>> productAndChannelObservable) {
        return Observable.combineLatest(
                productAndStationsObservable,
                productAndChannelObservable,
                new Func2<Map<String, List<Station>>,
                        Map<String, List<NotificationChannel>>,
                        Set<NotificationChannel>>() {
                    @Override
                    public Set<NotificationChannel> call(
                            Map<String, List<Station>> productStationMap,
                            Map<String, List<NotificationChannel>> productChannelMap) {
                        // Because this is a HashSet, a channel listed under both the product and a
                        // station is kept once, as far as NotificationChannel's equals and
                        // hashCode treat the two entries as equal.
                        Set<NotificationChannel> channels = new HashSet<>();
                        if (productChannelMap.containsKey(productId)) {
                            channels.addAll(productChannelMap.get(productId));
                        }
                        if (productStationMap.containsKey(productId)) {
                            for (Station station : productStationMap.get(productId)) {
                                if (productChannelMap.containsKey(station.getId())) {
                                    channels.addAll(
                                            productChannelMap.get(station.getId()));
                                }
                            }
                        }
                        return channels;
                    }
                });
    }

    /**
     * A non-static inner class, so every instance belongs to a ChannelSubscriptionManager. It
     * carries one decided change: the push token plus the channel ids to add and to drop.
     */
    public class NotificationAction {
        private Set<String> channelIdsToSubscribe;
        private Set<String> channelIdsToUnsubscribe;
        private String token;

        public NotificationAction(
                String token,
                Set<String> channelIdsToSubscribe,
                Set<String> channelIdsToUnsubscribe) {
            this.channelIdsToSubscribe = channelIdsToSubscribe;
            this.channelIdsToUnsubscribe = channelIdsToUnsubscribe;
            this.token = token;
        }

        /**
         * Value equality over the token and both sets is what lets distinctUntilChanged in start
         * skip repeated actions; set equality ignores element order.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NotificationAction that = (NotificationAction) o;

            if (token != null ? !token.equals(that.token) : that.token != null)
                return false;
            if (channelIdsToSubscribe != null ?
                    !channelIdsToSubscribe.equals(that.channelIdsToSubscribe) :
                    that.channelIdsToSubscribe != null)
                return false;
            return channelIdsToUnsubscribe != null ?
                    channelIdsToUnsubscribe.equals(that.channelIdsToUnsubscribe) :
                    that.channelIdsToUnsubscribe == null;

        }

        public Set<String> getChannelIdsToSubscribe() {
            return channelIdsToSubscribe;
        }

        public Set<String> getChannelIdsToUnsubscribe() {
            return channelIdsToUnsubscribe;
        }

        public String getToken() {
            return token;
        }

        /**
         * Combines the same three fields as equals, so equal actions hash alike.
         */
        @Override
        public int hashCode() {
            int result = token != null ? token.hashCode() : 0;
            result = 31 * result + (channelIdsToSubscribe != null ?
                    channelIdsToSubscribe.hashCode() : 0);
            result = 31 * result + (channelIdsToUnsubscribe != null ?
                    channelIdsToUnsubscribe.hashCode() : 0);
            return result;
        }
    }
}
