/*
 * Builds the call to prayer screen from two streams: the prayer info for the selected item, loaded
 * through the loader manager, and the prayer preferences. Each combined emission redraws the zone
 * label, the next-prayer header and the list. Toggling a switch or picking a zone writes the
 * string set under "user_subbed_c2ps" or the zone id into the default shared preferences, then
 * starts the alarm service with the update action. The streams are built once in onCreate and
 * subscribed in onResume. The rotation sensor is registered in onResume and released in onPause,
 * and it turns the compass toward a bearing computed once from the stored position.
 */
package sg.vallavio.laylio2.calltoprayer;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import rx.Observable;

import sg.vallavio.AppCompatActivityWithSubscriptions;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.config.calltoprayer.PrayerInfo;
import sg.vallavio.config.calltoprayer.PrayerSchedule;
import sg.vallavio.config.calltoprayer.PrayerZone;
import sg.vallavio.config.listeners.PrayerInfosObservable;
import sg.vallavio.laylio.common.calltoprayer.PrayerAlarmService;
import sg.vallavio.laylio.common.calltoprayer.PrayerPrefs;
import sg.vallavio.laylio.common.calltoprayer.PrayerPrefsObservableFactory;
import sg.vallavio.laylio.common.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.databinding.CallToPrayerLayoutBinding;
import sg.vallavio.laylio2.databinding.CallToPrayerZoneSelectorBinding;
import sg.vallavio.laylio2.databinding.CalltoprayerSubscriptionDialogLayoutBinding;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * The prayer times of the user's zone for the selected station, the next prayer, a compass towards
 * Mecca, a reminder switch per prayer and the zone selector. Choices go to the preferences that
 * the prayer alarm service reads.
 */
public class CallToPrayerActivity extends AppCompatActivityWithSubscriptions implements SensorEventListener {

    /**
     * Mecca's coordinates in decimal degrees, read only by getQiblaBearing.
     */
    private static final double MECCA_LATITUDE = 21.4225;
    private static final double MECCA_LONGITUDE = 39.8262;

    private CallToPrayerLayoutBinding binding;
    private SharedPreferences preferences;
    private PrayerPrefsObservableFactory prayerPrefsObservableFactory;
    private Observable<PrayerInfo> prayerInfoObservable;
    private PrayerTimesAdapter prayerTimesAdapter;
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    /**
     * Degrees clockwise from north in [0, 360), or NaN when no position is stored; only onCreate
     * sets it, so it stays fixed for the activity's life.
     */
    private double qiblaBearing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CallToPrayerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.callToPrayerToolbar.setTitle(R.string.call_to_prayer_title);
        String productId = getString(R.string.product_id);
        String authority = getString(R.string.contentprovider_authority);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prayerPrefsObservableFactory = new PrayerPrefsObservableFactory(preferences);
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // Joins the loaded prayer infos with the selected item into a stream of one PrayerInfo at
        // a time. distinctUntilChanged drops an emission equal to the one before it, so an
        // unchanged info does not redraw the screen.
        prayerInfoObservable = ObservableOps.toSinglePrayerInfoObs(
                new PrayerInfosObservable(authority).create(getApplicationContext(), loaderManager),
                new SelectedItemHelper(getApplicationContext(), loaderManager, productId, authority).getSelectedItemObservable())
                .distinctUntilChanged();
        prayerTimesAdapter = new PrayerTimesAdapter();
        binding.prayerTimesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.prayerTimesRecyclerView.setAdapter(prayerTimesAdapter);
        binding.lblRecyclerViewHeader.setText(R.string.prayer_times_header);
        binding.lblTomorrowLabel.setText(R.string.prayer_tomorrow);
        // The login screen stores the last known position as text; without one there is no
        // bearing and the fallback image shows instead of the compass.
        qiblaBearing = getQiblaBearing(
                Double.parseDouble(preferences.getString("shared_latitude", String.valueOf(Double.NaN))),
                Double.parseDouble(preferences.getString("shared_longitude", String.valueOf(Double.NaN))));
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The compass shows only when the device has a rotation vector sensor and a bearing
        // exists. A missing stored coordinate falls back to the text "NaN", which parses to NaN
        // and makes the bearing NaN too.
        boolean showCompass = rotationSensor != null && !Double.isNaN(qiblaBearing);
        binding.meccaCompassView.setVisibility(showCompass ? View.VISIBLE : View.GONE);
        binding.compassFallbackImg.setVisibility(showCompass ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // combineLatest waits until the info and the prefs have each emitted once, then emits on
        // every change of either, so the screen follows both a new station and a new zone or
        // reminder choice.
        addSubscriptions(Observable.combineLatest(prayerInfoObservable, prayerPrefsObservableFactory.getPrayerPrefsObservable(), new PairUp<PrayerInfo, PrayerPrefs>())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PrayerInfo, PrayerPrefs>>() {
                    @Override
                    public void onNext(Tuple2<PrayerInfo, PrayerPrefs> infoAndPrefs) {
                        showPrayerTimes(infoAndPrefs.getA(), infoAndPrefs.getB());
                        // A second subscription would restart the prayer infos' loader, so the
                        // zone selector takes the info shown last.
                        binding.prayerTimeLocationLayout.setOnClickListener(view -> showZoneSelector(infoAndPrefs.getA()));
                    }
                }));
        addSubscriptions(prayerTimesAdapter.getSwitchObservable()
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<String, Boolean>>() {
                    @Override
                    public void onNext(Tuple2<String, Boolean> prayerAndState) {
                        // The set returned by getStringSet must not be modified, so a copy is
                        // edited and written back; the first toggle starts from an empty set.
                        Set<String> prayers = new HashSet<>(preferences.getStringSet("user_subbed_c2ps", new HashSet<String>()));
                        if (prayerAndState.getB()) {
                            prayers.add(prayerAndState.getA());
                        } else {
                            prayers.remove(prayerAndState.getA());
                        }
                        updateSubscribedPrayers(prayers);
                    }
                }));
        // Without the sensor no listener is registered, and unregistering in onPause then has
        // nothing to remove.
        if (rotationSensor != null) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    /**
     * Looks up the zone by the id from the prefs. When that id names no zone of this info, the
     * label asks for a zone, the header hides and the list empties while keeping the subscribed
     * keys. Otherwise the list is filled and the header shows the prayer whose next time is
     * earliest.
     */
    private void showPrayerTimes(PrayerInfo prayerInfo, PrayerPrefs prayerPrefs) {
        PrayerZone zone = prayerInfo.getZones().get(prayerPrefs.getPrayerZoneId());
        if (zone == null) {
            binding.prayerLocationLbl.setText(R.string.prayer_select_zone);
            binding.prayerTimeLayout.setVisibility(View.GONE);
            prayerTimesAdapter.setItems(new LinkedHashMap<String, PrayerSchedule>(), prayerPrefs.getSelectedPrayers());
            return;
        }
        binding.prayerLocationLbl.setText(zone.getDisplayName());
        prayerTimesAdapter.setItems(zone.getSchedule(), prayerPrefs.getSelectedPrayers());
        // The header shows the earliest prayer still to come in the zone.
        PrayerSchedule nextSchedule = null;
        DateTime nextTiming = null;
        // For example, with Asr next at 16:20 today and Fajr next at 05:40 tomorrow, Asr wins.
        // Once every schedule's times have all passed, nextSchedule stays null and the header
        // hides.
        for (PrayerSchedule schedule : zone.getSchedule().values()) {
            DateTime timing = getNextTiming(schedule);
            if (timing != null && (nextTiming == null || timing.isBefore(nextTiming))) {
                nextTiming = timing;
                nextSchedule = schedule;
            }
        }
        binding.prayerTimeLayout.setVisibility(nextSchedule != null ? View.VISIBLE : View.GONE);
        if (nextSchedule != null) {
            binding.lblPrayerName.setText(nextSchedule.getDisplayName());
            binding.lblPrayerTime.setText(nextTiming.toString("h:mm"));
            // The "h:mm" text above carries no AM/PM marker, so hours 0–11 show the AM label and
            // hours 12–23 the PM label; 13:05 shows as 1:05 with PM.
            boolean beforeNoon = nextTiming.getHourOfDay() < 12;
            binding.lblPrayerTimeAm.setVisibility(beforeNoon ? View.VISIBLE : View.GONE);
            binding.lblPrayerTimePm.setVisibility(beforeNoon ? View.GONE : View.VISIBLE);
            // Shown when the next time falls on a later date than today's, e.g. Fajr at 05:40
            // after the day's last prayer has passed.
            binding.lblTomorrowLabel.setVisibility(
                    nextTiming.toLocalDate().equals(LocalDate.now()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Opens a full-screen dialog of the info's zones. The first zone tapped is stored and the
     * alarms are updated; if no reminder is on yet, the subscription offer for that zone follows.
     */
    private void showZoneSelector(final PrayerInfo prayerInfo) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar);
        CallToPrayerZoneSelectorBinding zoneBinding = CallToPrayerZoneSelectorBinding.inflate(getLayoutInflater());
        zoneBinding.prayerZoneToolbar.setTitle(R.string.prayer_select_zone);
        PrayerZonesAdapter zonesAdapter = new PrayerZonesAdapter(prayerInfo.getZones());
        zoneBinding.prayerZoneSelectorRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        zoneBinding.prayerZoneSelectorRecyclerview.setAdapter(zonesAdapter);
        // first() takes a single click and completes, so a second tap before the dialog closes
        // cannot store the zone twice or open two offers.
        addSubscriptions(zonesAdapter.getItemClickObservable().first()
                .subscribe(new CrashlyticsLoggingSubscriber<String>() {
                    @Override
                    public void onNext(String zoneId) {
                        dialog.dismiss();
                        // The zone is written before the service is started; apply() updates the
                        // in-memory preferences at once, even though the disk write happens later.
                        preferences.edit().putString("user_selected_prayer_zone", zoneId).apply();
                        startPrayerAlarmUpdate();
                        if (preferences.getStringSet("user_subbed_c2ps", new HashSet<String>()).isEmpty()) {
                            // The zone id comes from the same zones map that the dialog lists, so
                            // this lookup finds the zone.
                            showSubscriptionDialog(prayerInfo.getZones().get(zoneId));
                        }
                    }
                }));
        dialog.setContentView(zoneBinding.getRoot());
        dialog.show();
    }

    /**
     * Offers reminders of every prayer of a newly chosen zone while none is switched on.
     */
    private void showSubscriptionDialog(final PrayerZone zone) {
        final Dialog dialog = new Dialog(this);
        CalltoprayerSubscriptionDialogLayoutBinding dialogBinding = CalltoprayerSubscriptionDialogLayoutBinding.inflate(getLayoutInflater());
        dialogBinding.dialogTitleLbl.setText(zone.getDisplayName());
        dialogBinding.dialogContentLbl.setText(R.string.prayer_subscription_message);
        dialogBinding.dialogSubscribeBtn.setText(R.string.prayer_subscribe);
        dialogBinding.dialogDismissBtn.setText(R.string.prayer_not_now);
        dialogBinding.dialogSubscribeBtn.setOnClickListener(view -> {
            dialog.dismiss();
            // Replaces the whole stored set with every prayer key of the zone's schedule, through
            // the same write and alarm update that a single switch uses.
            updateSubscribedPrayers(new HashSet<>(zone.getSchedule().keySet()));
        });
        dialogBinding.dialogDismissBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(dialogBinding.getRoot());
        dialog.show();
    }

    /**
     * Stores the set, replacing the old one, then starts the alarm update. The switch path and the
     * subscription offer both go through here.
     */
    private void updateSubscribedPrayers(Set<String> prayers) {
        preferences.edit().putStringSet("user_subbed_c2ps", prayers).apply();
        startPrayerAlarmUpdate();
    }

    private void startPrayerAlarmUpdate() {
        // The app's own subclass is named here, so the update runs with the receiver class that
        // Laylio2PrayerAlarmService returns.
        Intent intent = new Intent(this, Laylio2PrayerAlarmService.class);
        intent.setAction(PrayerAlarmService.UPDATE_PRAYER_ACTION);
        // as the login screen starts it, so a service that had no prayer times to start with reads them now
        intent.putExtra("product_id", getString(R.string.product_id));
        intent.putExtra("authority", getString(R.string.contentprovider_authority));
        startService(intent);
    }

    /**
     * The schedule's earliest time still to come, in the device's zone, or null when all have
     * passed.
     */
    static DateTime getNextTiming(PrayerSchedule schedule) {
        // Keeps the smallest timing after now. For timings 05:40 and 13:05, the result at 12:00 is
        // 13:05; at 14:00, with no later timing, it is null.
        DateTime next = null;
        for (DateTime timing : schedule.getLocalTimings()) {
            if (timing.isAfterNow() && (next == null || timing.isBefore(next))) {
                next = timing;
            }
        }
        return next;
    }

    /**
     * The initial great-circle bearing from the position to Mecca, in degrees clockwise from
     * north; NaN without a position.
     */
    static double getQiblaBearing(double latitude, double longitude) {
        // For latitude 0 and longitude 39.8262, deltaLon is 0, so y is 0, x is positive and the
        // bearing is 0 (due north). A NaN input carries through every step, so the result is NaN.
        double lat = Math.toRadians(latitude);
        double meccaLat = Math.toRadians(MECCA_LATITUDE);
        double deltaLon = Math.toRadians(MECCA_LONGITUDE - longitude);
        double y = Math.sin(deltaLon) * Math.cos(meccaLat);
        double x = Math.cos(lat) * Math.sin(meccaLat) - Math.sin(lat) * Math.cos(meccaLat) * Math.cos(deltaLon);
        // atan2 gives -180..180 degrees; adding 360 and taking the remainder maps -90 to 270 and
        // leaves 45 as 45.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // getRotationMatrixFromVector fills a 3x3 matrix into the nine floats. getOrientation
        // writes azimuth, pitch and roll in radians, with azimuth first.
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // The needle turns against the device's heading so that it keeps pointing at Mecca.
        binding.meccaCompassView.setDegrees((float) (qiblaBearing - Math.toDegrees(orientation[0])));
    }

    /**
     * Accuracy changes are ignored; the needle uses every reading as it comes.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
