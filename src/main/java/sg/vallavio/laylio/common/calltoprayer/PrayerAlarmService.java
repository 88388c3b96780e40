/*
 * Keeps system alarms in step with a prayer timetable and with the user's zone and prayer choices.
 * Each start that carries extras builds a timetable stream from the content resolver under the
 * given authority and the selected item, and joins it with a stream of stored preferences. Two
 * subscriptions turn each new pair into a PrayerAlarmAction through sortAlarmActions and hand it
 * to updateAlarms. updateAlarms cancels the alarms whose ids are stored in shared preferences,
 * sets new ones 15 minutes before each upcoming selected prayer, and stores the new ids. A start
 * with UPDATE_PRAYER_ACTION forces a recompute, and removing the task ends both subscriptions and
 * stops the service.
 */
package sg.vallavio.laylio.common.calltoprayer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.calltoprayer.PrayerInfo;
import sg.vallavio.config.calltoprayer.PrayerMedia;
import sg.vallavio.config.calltoprayer.PrayerSchedule;
import sg.vallavio.config.calltoprayer.PrayerZone;
import sg.vallavio.config.listeners.PrayerInfosObservable;
import sg.vallavio.laylio.common.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.utils.PendingIntentHelper;
import sg.vallavio.utils.SelectedItemHelper;

public abstract class PrayerAlarmService extends Service {
    /**
     * Builds PrayerPrefs values from the same default shared preferences that also hold the stored
     * alarm ids and the media URL.
     */
    private PrayerPrefsObservableFactory factory;

    /**
     * Each is assigned once, on the first start with extras; the null checks in onStartCommand
     * keep later starts from adding more subscriptions.
     */
    private Subscription userSubbedPrayerObsSubscription, prayerInfoUpdatedObsSubscription;

    private AlarmManager alarmManager;

    /**
     * Both authority and productId come from the latest start intent's extras and are copied onto
     * every alarm intent built after that start.
     */
    private String authority;

    private String productId;

    private SharedPreferences sharedPreferences;

    /**
     * Fed by starts with UPDATE_PRAYER_ACTION and merged into the first pipeline. A PublishSubject
     * hands an item only to its current subscribers, so a push made before that pipeline
     * subscribes is not seen.
     */
    private PublishSubject<Boolean> updatePrayersSubject;

    /**
     * Intent action that asks a running service to rebuild its alarms from the data it already
     * has.
     */
    public final static String UPDATE_PRAYER_ACTION = "update.subbed.prayer.action";

    private Observable<PrayerInfo> prayerInfoObservable;
    private Observable<PrayerAlarmAction> userSubbedPrayersObs;
    private Observable<PrayerAlarmAction> prayerInfoUpdatedObs;

    /**
     * The result of one pass over the schedule. alarmsToRemove holds every prayer in the zone, and
     * alarmsToSet holds only the selected ones. updateAlarms cancels every stored alarm itself, so
     * it reads only alarmsToSet.
     */
    public class PrayerAlarmAction {
        private PrayerMedia prayerMedia;
        private Map<String, PrayerSchedule> alarmsToSet;
        private Map<String, PrayerSchedule> alarmsToRemove;

        public Map<String, PrayerSchedule> getAlarmsToRemove() {
            return alarmsToRemove;
        }

        public Map<String, PrayerSchedule> getAlarmsToSet() {
            return alarmsToSet;
        }

        public PrayerMedia getPrayerMedia() {
            return prayerMedia;
        }

        private PrayerAlarmAction(PrayerMedia prayerMedia, Map<String, PrayerSchedule> alarmsToSet, Map<String, PrayerSchedule> alarmsToRemove) {
            this.prayerMedia = prayerMedia;
            this.alarmsToSet = alarmsToSet;
            this.alarmsToRemove = alarmsToRemove;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        factory = new PrayerPrefsObservableFactory(sharedPreferences);
        updatePrayersSubject = PublishSubject.create();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service that the system restarts can receive a null intent; in that case
        // nothing is rebuilt.
        if (intent != null) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(UPDATE_PRAYER_ACTION)) {
                    updatePrayersSubject.onNext(true);
                }
            }
            // Only an intent with extras reads product_id and authority. These replace the fields
            // even when both subscriptions already exist, so later alarm intents carry the new
            // values.
            if (intent.getExtras() != null) {
                productId = intent.getStringExtra("product_id");
                authority = intent.getStringExtra("authority");

                PrayerInfosObservable prayerObs = new PrayerInfosObservable(authority);
                Observable<Map<String, List<PrayerInfo>>> c2pObs = prayerObs.create(getContentResolver(), new Handler()).distinctUntilChanged();
                SelectedItemHelper seItemHelper = new SelectedItemHelper(getApplicationContext(), productId, authority);
                Observable<SelectedItem> selItemObs = seItemHelper.getSelectedItemObservable();
                prayerInfoObservable = ObservableOps.toSinglePrayerInfoObs(c2pObs, selItemObs)
                        .distinctUntilChanged();

                // combineLatest emits nothing until both the timetable and the preferences have
                // emitted once. After that it emits one pair for each change of either.
                Observable<Tuple2<PrayerInfo, PrayerPrefs>> combinedObs =
                        Observable.combineLatest(
                                prayerInfoObservable,
                                factory.getPrayerPrefsObservable(),
                                new PairUp()
                        );

                if (userSubbedPrayerObsSubscription == null) {
                    // The Boolean from the subject serves only as a trigger; the map reads the
                    // paired timetable and preferences and ignores it.
                    userSubbedPrayersObs = ObservableOps.mergeWithLatest(updatePrayersSubject, combinedObs)
                        .map(new Func1<Tuple2<Boolean, Tuple2<PrayerInfo, PrayerPrefs>>, PrayerAlarmAction>() {
                            @Override
                            public PrayerAlarmAction call(Tuple2<Boolean, Tuple2<PrayerInfo, PrayerPrefs>> a) {
                                Tuple2<PrayerInfo, PrayerPrefs> b = a.getB();
                                return sortAlarmActions(b.getB(), b.getA());
                            }
                        });

                    userSubbedPrayerObsSubscription =
                            userSubbedPrayersObs
                            .subscribe(new CrashlyticsLoggingSubscriber<PrayerAlarmAction>() {
                                @Override
                                public void onNext(PrayerAlarmAction prayerAlarmAction) {
                                    updateAlarms(prayerAlarmAction);
                                }
                            });
                }

                if (prayerInfoUpdatedObsSubscription == null) {
                    // The second pipeline reacts to timetable and preference changes. Before
                    // updating the alarms, it also stores the media URL.
                    prayerInfoUpdatedObs = ObservableOps.mergeWithLatest(prayerInfoObservable.distinctUntilChanged(), factory.getPrayerPrefsObservable())
                            .map(new Func1<Tuple2<PrayerInfo, PrayerPrefs>, PrayerAlarmAction>() {
                                @Override
                                public PrayerAlarmAction call(Tuple2<PrayerInfo, PrayerPrefs> a) {
                                    Tuple2<PrayerInfo, PrayerPrefs> b = a;
                                    return sortAlarmActions(b.getB(), b.getA());
                                }
                            });

                    prayerInfoUpdatedObsSubscription = prayerInfoUpdatedObs.distinctUntilChanged()
                            .subscribe(new CrashlyticsLoggingSubscriber<PrayerAlarmAction>() {
                                @Override
                                public void onNext(PrayerAlarmAction prayerAlarmAction) {
                                    updateCurrentPrayerMediaUrl(prayerAlarmAction.getPrayerMedia().getUrl());
                                    updateAlarms(prayerAlarmAction);
                                }
                            });
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Unsubscribing stops both pipelines before the service stops itself, so no further alarm
        // updates run.
        super.onTaskRemoved(rootIntent);
        if (userSubbedPrayerObsSubscription != null) {
            userSubbedPrayerObsSubscription.unsubscribe();
        }
        if (prayerInfoUpdatedObsSubscription != null) {
            prayerInfoUpdatedObsSubscription.unsubscribe();
        }
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Subclasses give the receiver that each alarm broadcast goes to. The same class also rebuilds
     * the intents used for cancelling, so it must stay the same between runs.
     */
    public abstract Class <? extends BroadcastReceiver> getSchedulerAlarmReceiverClass();

    /**
     * An unknown or empty zone id gives empty maps. In that case updateAlarms cancels the stored
     * alarms and clears the stored ids.
     */
    public PrayerAlarmAction sortAlarmActions(PrayerPrefs selectedZoneAndPrayer, PrayerInfo prayerInfo) {
        String selectedZoneId = selectedZoneAndPrayer.getPrayerZoneId();
        Set<String> selectedPrayers = selectedZoneAndPrayer.getSelectedPrayers();
        Map<String, PrayerSchedule> alarmsToSet = new HashMap<>();
        Map<String, PrayerSchedule> alarmsToRemove = new HashMap<>();
        PrayerZone prayerZone = prayerInfo.getZones().get(selectedZoneId);
        PrayerMedia prayerMedia = prayerInfo.getMedia();

        if (prayerZone != null) {
            for (Map.Entry<String, PrayerSchedule> c2pSchedule: prayerZone.getSchedule().entrySet()) {
                alarmsToRemove.put(c2pSchedule.getKey(), c2pSchedule.getValue());
            }
            // Example: a zone with schedule keys a, b, c and selected {a, c, x} gives
            // alarmsToRemove with a, b, c and alarmsToSet with a and c. Here x is not in the zone
            // and is dropped.
            for (Map.Entry<String, PrayerSchedule> scheduleEntry: prayerZone.getSchedule().entrySet()) {
                if (selectedPrayers.contains(scheduleEntry.getKey())) {
                    alarmsToSet.put(scheduleEntry.getKey(), scheduleEntry.getValue());
                }
            }
        }
        return new PrayerAlarmAction(prayerMedia, alarmsToSet, alarmsToRemove);
    }

    private void removeAlarms(PendingIntent intent) {
        alarmManager.cancel(intent);
    }

    private void setAlarms(long triggerTime, PendingIntent pendingIntent) {
        // Exact alarms need the user's consent from Android 12; without it setExact throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * Replaces the whole stored set, so an empty set clears it; apply writes to disk in the
     * background.
     */
    private void updateCurrentlySetAlarmIds(Set<String> currentlySetAlarmIds) {
        sharedPreferences
                .edit()
                .putStringSet("set_prayer_alarm_ids", currentlySetAlarmIds)
                .apply();
    }

    /**
     * The message text is fixed at 15 minutes and has to match the offset used in updateAlarms. A
     * null title is passed only when intents are rebuilt for cancelling.
     */
    private Intent createAlarmNotificationIntent(String currentPrayerTitle) {
        Intent intent = new Intent(PrayerAlarmService.this, getSchedulerAlarmReceiverClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", productId);
        intent.putExtra("authority", authority);
        intent.putExtra("notification.title", currentPrayerTitle);
        intent.putExtra("notification.message", "will commence in 15 minutes.");
        intent.putExtra("to_start_call_to_prayer_activity", true);
        return intent;
    }

    /**
     * The request code is the millisecond value cast to int, which keeps only its low 32 bits.
     * Together with the receiver class, it is what cancel matches on, since the extras are
     * ignored.
     */
    private PendingIntent createAlarmPendingIntent(long triggerTime, Intent intent) {
        return PendingIntent.getBroadcast(
                PrayerAlarmService.this,
                (int) triggerTime,
                intent,
                PendingIntentHelper.getPendingIntent(0)
        );
    }

    private Set<String> getCurrentlySetAlarmIds() {
        // When no set is stored, an empty one is returned, so the first run cancels nothing.
        return sharedPreferences.getStringSet("set_prayer_alarm_ids", new HashSet<String>());
    }

    private void updateCurrentPrayerMediaUrl(Uri url) {
        // A null URL leaves the stored one untouched, and an equal URL is not written again.
        if (url != null) {
            String previousMediaUrl = sharedPreferences.getString("prayer_media_sound_url", "");
            if (!previousMediaUrl.equals(url.toString())) {
                sharedPreferences.edit()
                        .putString("prayer_media_sound_url", url.toString())
                        .apply();
            }
        }
    }

    private void updateAlarms(PrayerAlarmAction t) {
        Map<String, PrayerSchedule> prayersToAdd = t.getAlarmsToSet();

        // cancel every previously set alarm, also those of another zone after a zone change. The
        // ids are the prayer times themselves, not the trigger times. The extras do not take part
        // in PendingIntent matching, so rebuilding the intent with the same class and request
        // code finds the original.
        for (String id : getCurrentlySetAlarmIds()) {
            removeAlarms(createAlarmPendingIntent(Long.parseLong(id), createAlarmNotificationIntent(null)));
        }

        // Built fresh on each call, so ids of alarms that are no longer wanted are not carried
        // over when the set is stored.
        Set<String> currentlySetAlarmIds = new HashSet<>();

        // set alarms 15 minutes ahead for selected prayers that are still upcoming
        for (Map.Entry<String, PrayerSchedule> prayerScheduleEntry : prayersToAdd.entrySet()) {
            PrayerSchedule prayerSchedule = prayerScheduleEntry.getValue();
            for (DateTime dateTime : prayerSchedule.getUTCTimings()) {
                // Example: a prayer at 12:00 UTC gives a trigger at 11:45 UTC, expressed in the
                // device zone. If it is now 11:50, the trigger has passed and this time is
                // skipped.
                DateTime triggerTime = getTriggerTime(dateTime.toString(), 15 * 60, DateTimeZone.getDefault());
                if (triggerTime.isAfterNow()) {
                    long triggerTimeMillis = dateTime.getMillis();
                    Intent intent = createAlarmNotificationIntent(prayerSchedule.getDisplayName());
                    PendingIntent pendingIntent = createAlarmPendingIntent(triggerTimeMillis, intent);
                    setAlarms(triggerTime.getMillis(), pendingIntent);
                    // Only times that received an alarm are recorded, so the next call cancels
                    // exactly these.
                    currentlySetAlarmIds.add(String.valueOf(triggerTimeMillis));
                }
            }
        }
        updateCurrentlySetAlarmIds(currentlySetAlarmIds);
    }

    private DateTime getTriggerTime(String beforeReminderTime, int beforeTimeSeconds, DateTimeZone dateTimeZone) {
        // Parses the ISO text back into a DateTime and subtracts the offset (900 seconds gives
        // 900000 ms). It then changes only the zone of the result, not the instant.
        return new DateTime(beforeReminderTime)
                .minusMillis(beforeTimeSeconds * 1000)
                .toDateTime(dateTimeZone);
    }
}
