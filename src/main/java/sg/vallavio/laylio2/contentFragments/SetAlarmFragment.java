/*
 * Lets the user choose a start time and a stop time for the stream and switch an alarm on or off
 * for each. Both times and both on/off flags are kept in the default SharedPreferences.
 * onCreateView puts the saved times into two TimePickers, whose listeners pass every change on
 * through a PublishSubject. onResume restores the switch states and subscribes to those subjects
 * and to the switches: each change is saved, and while the matching switch is on an alarm
 * broadcast to Laylio2AlarmManagerBroadcastReceiver is scheduled through AlarmHelper; turning a
 * switch off cancels it. setUserVisibleHint starts a delayed tracking signal while the fragment is
 * visible.
 */
package sg.vallavio.laylio2.contentFragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.Laylio2AlarmManagerBroadcastReceiver;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.helpers.AlarmHelper;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.DisplayUnitConverter;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.PendingIntentHelper;

public class SetAlarmFragment extends FragmentWithSubscriptions {

    private TimePicker startStreamTimePicker;
    private TimePicker stopStreamTimePicker;
    /**
     * Created in onCreateView and subscribed to in onResume, so onResume depends on the view
     * having been created first.
     */
    private TimePickerOnTimeChangeListener listenerForStart;
    private TimePickerOnTimeChangeListener listenerForStop;
    private Observable<List<Station>> stationsObs;
    private NestedScrollView scrollView;
    private Observable<Integer> bannerAdLoadedObs;
    /**
     * Pixel values computed once in onAttach and used to pad the scroll view according to the
     * banner ad state.
     */
    private int paddingBottom;
    private int padding;
    /**
     * Receives true once the tracking delay has passed while the fragment is visible.
     */
    private PublishSubject<Boolean> isTrackingSubject = PublishSubject.create();
    /**
     * Pending one-shot delay for the tracking signal; null until the fragment first becomes
     * visible while added.
     */
    private Subscription timer;
    private Observable<SelectedItem> selectedItemObservable;
    private AlarmManager alarmManager;
    private SharedPreferences sharedPreferences;
    private SwitchCompat startStreamSwitch;
    private SwitchCompat stopStreamSwitch;
    /**
     * Switch streams built in onCreateView and subscribed to in onResume.
     */
    private Observable<Boolean> startStreamSwitchCheckObs;
    private Observable<Boolean> stopStreamSwitchCheckObs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be Laylio2MainActivity, otherwise this cast throws
        // ClassCastException.
        stationsObs = ((Laylio2MainActivity) context).getStationsObservable();
        paddingBottom = DisplayUnitConverter.convertDpToPixel(getResources().getInteger(R.integer.banner_ad_padding_bottom), context);
        padding = DisplayUnitConverter.convertDpToPixel(getResources().getInteger(R.integer.content_padding_margin_left_right), context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is non-null here because onCreate runs after onAttach.
        alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.set_alarm_fragment_layout, container, false);
        scrollView = (NestedScrollView) v.findViewById(R.id.set_alarm_desc_layout);
        startStreamTimePicker = (TimePicker) v.findViewById(R.id.start_stream_time_picker);
        // The picker only displays 12-hour time; it still reports hours from 0 to 23, which is why
        // getAmPm is needed for the tracking label.
        startStreamTimePicker.setIs24HourView(false);
        listenerForStart = new TimePickerOnTimeChangeListener();
        // The listener is attached before the saved time is applied below. Any onTimeChanged those
        // calls fire reaches a PublishSubject that has no subscribers until onResume, so it is
        // dropped and nothing is saved or scheduled.
        startStreamTimePicker.setOnTimeChangedListener(listenerForStart);
        stopStreamTimePicker = (TimePicker) v.findViewById(R.id.stop_stream_time_picker);
        stopStreamTimePicker.setIs24HourView(false);
        listenerForStop = new TimePickerOnTimeChangeListener();
        stopStreamTimePicker.setOnTimeChangedListener(listenerForStop);
        Tuple2<Integer, Integer> startStreamAlarmTime =  getStartStreamAlarmTime();
        Tuple2<Integer, Integer> stopStreamAlarmTime =  getStopStreamAlarmTime();
        // setCurrentHour/setCurrentMinute are the only setters below API 23, where
        // setHour/setMinute were added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startStreamTimePicker.setCurrentHour(startStreamAlarmTime.getA());
            startStreamTimePicker.setCurrentMinute(startStreamAlarmTime.getB());
            stopStreamTimePicker.setCurrentHour(stopStreamAlarmTime.getA());
            stopStreamTimePicker.setCurrentMinute(stopStreamAlarmTime.getB());
        } else {
            startStreamTimePicker.setHour(startStreamAlarmTime.getA());
            startStreamTimePicker.setMinute(startStreamAlarmTime.getB());
            stopStreamTimePicker.setHour(stopStreamAlarmTime.getA());
            stopStreamTimePicker.setMinute(stopStreamAlarmTime.getB());
        }
        startStreamSwitch = (SwitchCompat) v.findViewById(R.id.set_alarm_start_switch);
        stopStreamSwitch = (SwitchCompat) v.findViewById(R.id.set_alarm_stop_switch);
        startStreamSwitchCheckObs = ObservableOps.listenToSwitchCheck(startStreamSwitch);
        stopStreamSwitchCheckObs = ObservableOps.listenToSwitchCheck(stopStreamSwitch);
        // The real state comes from preferences in onResume; this only sets a known starting
        // value.
        startStreamSwitch.setChecked(false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerAdLoadedObs = ((Laylio2MainActivity) getActivity()).getBannerAdLoadedObs();
        // A flag of 1 moves the bottom padding to the banner ad padding; any other value uses the
        // normal padding on all four sides.
        addSubscription(bannerAdLoadedObs.subscribe(
                new CrashlyticsLoggingSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer bannerAdLoadedFlag) {
                        // 1 means the banner ad is shown, so leave room for it at the bottom
                        if (bannerAdLoadedFlag == 1) {
                            scrollView.setPadding(padding, padding, padding, paddingBottom);
                        } else {
                            scrollView.setPadding(padding, padding, padding, padding);
                        }
                    }
                }
        ));
        final AbstractTracker tracker = new TrackerFactory().getTracker(requireActivity());
        selectedItemObservable = ((Laylio2MainActivity) getActivity()).getSelectedItemHelper().getSelectedItemObservable();
        final Intent startAlarmIntent = new Intent(getContext(), Laylio2AlarmManagerBroadcastReceiver.class);
        startAlarmIntent.setAction("action alarm received start app");
        // Both PendingIntents use request code 1 but carry different actions, so Android treats
        // them as separate. Cancelling one leaves the other scheduled.
        final PendingIntent alarmStreamStartIntent = PendingIntent.getBroadcast(getContext(), 1, startAlarmIntent, PendingIntentHelper.getPendingIntent(0));
        final Intent stopAlarmIntent = new Intent(getContext(), Laylio2AlarmManagerBroadcastReceiver.class);
        stopAlarmIntent.setAction("action alarm received stop app");
        final PendingIntent alarmStreamStopIntent = PendingIntent.getBroadcast(getContext(), 1, stopAlarmIntent, PendingIntentHelper.getPendingIntent(0));
        // Switch states are restored with a default of off. This happens before the switch
        // subscriptions below are added.
        if (sharedPreferences.getBoolean("flag_alarm_stream_start", false)) {
            startStreamSwitch.setChecked(true);
        } else {
            startStreamSwitch.setChecked(false);
        }
        if (sharedPreferences.getBoolean("flag_alarm_stream_stop", false)) {
            stopStreamSwitch.setChecked(true);
        } else {
            stopStreamSwitch.setChecked(false);
        }
        addSubscription(listenerForStart.getTimeTupleSubject().subscribe(
                new CrashlyticsLoggingSubscriber<Tuple2<Integer, Integer>>() {
                    @Override
                    public void onNext(Tuple2<Integer, Integer> timeTuple) {
                        int hour = timeTuple.getA();
                        int minute = timeTuple.getB();
                        // The time is saved on every change, even while the switch is off, so the
                        // picker shows it next time. The alarm is only rescheduled while the
                        // switch is on.
                        sharedPreferences.edit().putInt("alarm_stream_start_hour", hour).apply();
                        sharedPreferences.edit().putInt("alarm_stream_start_minute",minute).apply();
                        if (startStreamSwitch.isChecked()) {
                            long timeInMillis = AlarmHelper.calculateAlarmMillis(hour, minute);
                            AlarmHelper.displayAlarmTimeToast(requireActivity(), timeInMillis);
                            AlarmHelper.setAlarm(timeInMillis, alarmStreamStartIntent, alarmManager, getContext());
                            tracker.trackAlarmSetStart();
                        }
                    }
                }
        ));
        addSubscription(listenerForStop.getTimeTupleSubject().subscribe(
                new CrashlyticsLoggingSubscriber<Tuple2<Integer, Integer>>() {
                    @Override
                    public void onNext(Tuple2<Integer, Integer> timeTuple) {
                        int hour = timeTuple.getA();
                        int minute = timeTuple.getB();
                        // Same flow as the start picker, using the stop keys, the stop
                        // PendingIntent and the stop tracking call.
                        sharedPreferences.edit().putInt("alarm_stream_stop_hour", hour).apply();
                        sharedPreferences.edit().putInt("alarm_stream_stop_minute",minute).apply();
                        if (stopStreamSwitch.isChecked()) {
                            long timeInMillis = AlarmHelper.calculateAlarmMillis(hour, minute);
                            AlarmHelper.displayAlarmTimeToast(requireActivity(), timeInMillis);
                            AlarmHelper.setAlarm(timeInMillis, alarmStreamStopIntent, alarmManager, getContext());
                            tracker.trackAlarmSetStop();
                        }
                    }
                }
        ));
        addSubscription(startStreamSwitchCheckObs.subscribe(
                new CrashlyticsLoggingSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isChecked) {
                        // The flag is saved first; the time comes from the picker's current
                        // values, not from preferences.
                        sharedPreferences.edit().putBoolean("flag_alarm_stream_start", isChecked).apply();
                        int hour, minute;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            hour = startStreamTimePicker.getCurrentHour();
                            minute = startStreamTimePicker.getCurrentMinute();
                        } else {
                            hour = startStreamTimePicker.getHour();
                            minute = startStreamTimePicker.getMinute();
                        }
                        String amToPm = getAmPm(hour);
                        if (isChecked) {
                            long timeInMillis = AlarmHelper.calculateAlarmMillis(hour, minute);
                            AlarmHelper.displayAlarmTimeToast(requireActivity(), timeInMillis);
                            AlarmHelper.setAlarm(timeInMillis, alarmStreamStartIntent, alarmManager, getContext());
                            tracker.trackAlarmSetStart();
                            // Example: an alarm switched on at 13:05 is tracked as "13:5PM - On",
                            // because the hour stays in 24-hour form and the minute is not
                            // zero-padded.
                            tracker.trackSetStartAlarm(hour + ":" + minute + amToPm + " - On");
                        } else {
                            // Cancelling matches the scheduled alarm through the PendingIntent
                            // built with the start action above.
                            alarmManager.cancel(alarmStreamStartIntent);
                            tracker.trackSetStartAlarm(hour + ":" + minute + amToPm + " - Off");
                        }
                    }
                }
        ));
        // Mirrors the start switch handler for the stop alarm.
        addSubscription(stopStreamSwitchCheckObs.subscribe(
                new CrashlyticsLoggingSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isChecked) {
                        sharedPreferences.edit().putBoolean("flag_alarm_stream_stop", isChecked).apply();
                        int hour, minute;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            hour = stopStreamTimePicker.getCurrentHour();
                            minute = stopStreamTimePicker.getCurrentMinute();
                        } else {
                            hour = stopStreamTimePicker.getHour();
                            minute = stopStreamTimePicker.getMinute();
                        }
                        String amToPm = getAmPm(hour);
                        if (isChecked) {
                            long timeInMillis = AlarmHelper.calculateAlarmMillis(hour, minute);
                            AlarmHelper.displayAlarmTimeToast(requireActivity(), timeInMillis);
                            AlarmHelper.setAlarm(timeInMillis, alarmStreamStopIntent, alarmManager, getContext());
                            tracker.trackAlarmSetStop();
                            tracker.trackSetStopAlarm(hour + ":" + minute + amToPm + " - On");
                        } else {
                            alarmManager.cancel(alarmStreamStopIntent);
                            tracker.trackSetStopAlarm(hour + ":" + minute + amToPm + " - Off");
                        }
                    }
                }
        ));
        // Pairs the latest station list with the latest selection and yields the first station, in
        // list order, whose id equals the selected station id. It yields null when none match, and
        // the filter drops those nulls.
        Observable.combineLatest(stationsObs, selectedItemObservable, new Func2<List<Station>, SelectedItem, Station>() {
            @Override
            public Station call(List<Station> stations, SelectedItem selectedItem) {
                for (Station station : stations) {
                    if (station.getId().equals(selectedItem.getSelectedStationId())) {
                        return station;
                    }
                }
                return null;
            }
        }).filter(new NonNullFilter());
    }

    /**
     * Hours 0 to 11 give "AM" and 12 to 23 give "PM"; for example, 0 gives "AM" and 12 gives "PM".
     */
    private String getAmPm(int hour) {
        String amToPm;
        if (hour < 12) {
            amToPm = "AM";
        } else {
            amToPm = "PM";
        }
        return amToPm;
    }

    private Tuple2<Integer, Integer> getStartStreamAlarmTime() {
        // When nothing is saved, the start time defaults to 8:40.
        int hour = sharedPreferences.getInt("alarm_stream_start_hour", 8);
        int minute = sharedPreferences.getInt("alarm_stream_start_minute", 40);
        return new Tuple2<>(hour, minute);
    }

    private Tuple2<Integer, Integer> getStopStreamAlarmTime() {
        // When nothing is saved, the stop time defaults to 12:30.
        int hour = sharedPreferences.getInt("alarm_stream_stop_hour", 12);
        int minute = sharedPreferences.getInt("alarm_stream_stop_minute", 30);
        return new Tuple2<>(hour, minute);
    }

    /**
     * Turns TimePicker callbacks into a stream of (hourOfDay, minute) pairs that onResume
     * subscribes to.
     */
    private static class TimePickerOnTimeChangeListener implements TimePicker.OnTimeChangedListener {

        private PublishSubject<Tuple2<Integer, Integer>> timeTupleSubject = PublishSubject.create();

        public PublishSubject<Tuple2<Integer, Integer>> getTimeTupleSubject() {
            return timeTupleSubject;
        }

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // hourOfDay is in 24-hour form (0 to 23), whatever the picker displays.
            timeTupleSubject.onNext(new Tuple2<>(hourOfDay, minute));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getResources needs an attached fragment, and this callback can arrive before attach,
        // hence the isAdded guard.
        if (isAdded()) {
            if (isVisibleToUser) {
                // Only starts a new timer when none is running, so repeated visible hints don't
                // stack delays.
                if (timer == null || timer.isUnsubscribed()) {
                    // Waits the number of seconds given by the tracking_delay resource, then emits
                    // once.
                    timer = Observable.timer(getResources().getInteger(R.integer.tracking_delay), TimeUnit.SECONDS)
                            .subscribe(new CrashlyticsLoggingSubscriber<Long>() {
                                @Override
                                public void onNext(Long aLong) {
                                    isTrackingSubject.onNext(true);
                                }
                            });
                }
            } else {
                // Becoming hidden before the delay ends cancels the timer, so no tracking signal
                // is sent.
                if (timer != null && !timer.isUnsubscribed()) {
                    timer.unsubscribe();
                }
            }
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }
}
