/*
 * Tests the call-to-prayer screen and the prayer alarm service against one stored prayer-info
 * record, using Robolectric shadows to inspect alarms, notifications and started services. Each
 * test starts from the same state, set up before it runs: a station with zone SGR01 and two
 * prayers, a selected item for product p1 pointing at that station, and preferences that pick
 * SGR01 and subscribe to zohor only. Service starts are recorded by Robolectric rather than run,
 * so the tests pop them with getNextStartedService or hand them to the service themselves. waitFor
 * bridges the work the screen and service finish later by idling the main looper until a condition
 * holds.
 */
package sg.vallavio.laylio2.calltoprayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.SelectedItemJsonMarshaller;
import sg.vallavio.config.PrayerInfoJsonMarshaller;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio.common.calltoprayer.PrayerAlarmService;
import sg.vallavio.laylio.common.schedule.AudioClipService;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.notifications.Laylio2SchedulerAlarmReceiver;

/**
 * Call to prayer: the screen over the stored prayer times, and the reminders that the prayer alarm
 * service sets and the scheduler receiver shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CallToPrayerTest {

    /**
     * Only compared as a string: the receiver must pass it unchanged to the audio clip service as
     * the "notification.audio" extra.
     */
    private static final String MEDIA_URL = "http://127.0.0.1:1/adhan.mp3";

    /**
     * Tomorrow at 05:00 UTC, so it is always still to come when a test runs. Subuh falls seven
     * hours earlier, at 22:00 UTC today. The extra zohor timing, two days back, is yesterday at
     * 05:00 UTC and so always past. For a run at 10:00 UTC on day D, these are D+1 05:00, D 22:00
     * and D-1 05:00.
     */
    private final DateTime zohor = DateTime.now(DateTimeZone.UTC).plusDays(1).withTime(5, 0, 0, 0);
    private final DateTime subuh = zohor.minusHours(7);
    private Application app;
    private String authority;

    /**
     * Writes the content-provider rows and preferences that both the activity and the service
     * read.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        authority = app.getString(R.string.contentprovider_authority);
        // Zohor has a past and a future timing, so the service must skip timings already gone.
        // Subuh has one timing but is not subscribed.
        String json = "[{\"id\":\"s1pr\",\"media\":{\"url\":\"" + MEDIA_URL + "\"},\"zones\":{\"SGR01\":"
                + "{\"displayName\":\"Singapore\",\"description\":\"Singapore zone\",\"schedule\":{"
                + "\"subuh\":{\"displayName\":\"Subuh\",\"timings\":[\"" + iso(subuh) + "\"]},"
                + "\"zohor\":{\"displayName\":\"Zohor\",\"timings\":[\"" + iso(zohor.minusDays(2)) + "\",\"" + iso(zohor) + "\"]}}}}}]";
        // The prayer info is stored under key "s1", the same id the selected item below names for
        // both of its first two fields.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getPrayerInfosUri(authority),
                new PrayerInfoJsonMarshaller()).store("s1", new PrayerInfoJsonMarshaller().fromJson(json));
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getSelectedItemUri(authority),
                new SelectedItemJsonMarshaller()).store("p1", new SelectedItem("s1", "s1", null, null, PlaybackType.STATION));
        // commit() writes synchronously, so the values are in place before any activity or service
        // in the test reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("user_selected_prayer_zone", "SGR01")
                .putStringSet("user_subbed_c2ps", new HashSet<>(Collections.singleton("zohor")))
                .commit();
    }

    @Test
    public void theScreenListsTheZonesPrayerTimesFromTheStore() throws InterruptedException {
        CallToPrayerActivity activity = Robolectric.buildActivity(CallToPrayerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.prayer_times_recycler_view);
        // Two rows, one per prayer in zone SGR01. The adapter fills after a load, so the test
        // polls instead of asserting at once.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("Singapore", ((TextView) activity.findViewById(R.id.prayer_location_lbl)).getText().toString());
        assertEquals("Subuh", ((TextView) list.getChildAt(0).findViewById(R.id.lbl_call_to_prayer_name)).getText().toString());
        // The row shows the time converted to the device's default zone in 12-hour form. For
        // example, 05:00 UTC on a device at UTC+8 shows "1:00 PM".
        assertEquals(zohor.toDateTime(DateTimeZone.getDefault()).toString("h:mm a"),
                ((TextView) list.getChildAt(1).findViewById(R.id.lbl_call_to_prayer_time)).getText().toString());
        SwitchCompat zohorSwitch = list.getChildAt(1).findViewById(R.id.call_to_prayer_notification_switch);
        // Checked because "zohor" is in the subscribed set written in setUp.
        assertTrue(zohorSwitch.isChecked());
        assertEquals("Subuh", ((TextView) activity.findViewById(R.id.lbl_prayer_name)).getText().toString());

        // Switching a prayer off keeps the choice and asks the alarm service to redo its alarms.
        zohorSwitch.setChecked(false);
        // Empty because zohor was the set's only member; getStringSet with a null default would
        // throw here if the key had been removed instead.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getStringSet("user_subbed_c2ps", null).isEmpty());
        // Pops the first service start Robolectric recorded; the switch must have produced the
        // update action.
        assertEquals(PrayerAlarmService.UPDATE_PRAYER_ACTION, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void aUserWithoutAZonePicksOneAndIsOfferedRemindersOfAllItsPrayersWhichTheAlarmServiceSets() throws InterruptedException {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Drops the zone and empties the subscriptions so the screen starts in its no-zone state.
        preferences.edit().remove("user_selected_prayer_zone").putStringSet("user_subbed_c2ps", new HashSet<String>()).commit();
        CallToPrayerActivity activity = Robolectric.buildActivity(CallToPrayerActivity.class).setup().get();
        TextView location = activity.findViewById(R.id.prayer_location_lbl);
        waitFor(() -> location.getText().toString().equals(activity.getString(R.string.prayer_select_zone)));
        // With no zone picked, no prayer rows are shown.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.prayer_times_recycler_view)).getAdapter().getItemCount());

        activity.findViewById(R.id.prayer_time_location_layout).performClick();
        RecyclerView zones = ShadowDialog.getLatestDialog().findViewById(R.id.prayer_zone_selector_recyclerview);
        // One child, because the stored record has only zone SGR01.
        waitFor(() -> zones.getChildCount() == 1);
        zones.getChildAt(0).performClick();
        assertEquals("SGR01", preferences.getString("user_selected_prayer_zone", null));

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_subscribe_btn).performClick();
        // The subscribe button subscribes to every prayer of the chosen zone, here both of them.
        assertEquals(new HashSet<>(Arrays.asList("subuh", "zohor")), preferences.getStringSet("user_subbed_c2ps", null));
        waitFor(() -> location.getText().toString().equals("Singapore"));

        // a first run: the login screen found no prayer times to start the alarm service with, so
        // only the screen's own starts reach it
        Laylio2PrayerAlarmService service = Robolectric.buildService(Laylio2PrayerAlarmService.class).create().get();
        // Each recorded start is delivered by hand, in order, until the queue returns null,
        // because Robolectric does not run started services itself.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(started, 0, 1);
        }
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // anyMatch is used because subuh is also subscribed now; whether it gets its own alarm
        // depends on the time of day the test runs.
        waitFor(() -> shadowOf(alarmManager).getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.getTriggerAtMs() == zohor.minusMinutes(15).getMillis()));
    }

    @Test
    public void theServiceSetsAnAlarmFifteenMinutesBeforeTheNextSelectedPrayerAndItsAlarmShowsTheReminder()
            throws Exception {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The start intent names product p1 and the provider authority, through which the service
        // reaches the selected item and its prayer info.
        Intent start = new Intent(app, Laylio2PrayerAlarmService.class)
                .putExtra("product_id", "p1").putExtra("authority", authority);
        Laylio2PrayerAlarmService service = Robolectric.buildService(Laylio2PrayerAlarmService.class, start)
                .create().startCommand(0, 1).get();
        // Alarms are set after the start command returns, so the test waits until at least one
        // appears.
        waitFor(() -> !shadowOf(alarmManager).getScheduledAlarms().isEmpty());

        // Only the selected prayer's time still to come gets an alarm, not the passed one or Subuh.
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // Exactly one: the past zohor timing and the unsubscribed subuh both get none.
        assertEquals(1, alarms.size());
        assertEquals(zohor.minusMinutes(15).getMillis(), alarms.get(0).getTriggerAtMs());
        // The alarm's PendingIntent wraps a broadcast to the scheduler receiver, and its extras
        // carry the reminder text.
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(Laylio2SchedulerAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("will commence in 15 minutes.", fired.getStringExtra("notification.message"));

        // Firing the alarm delivers that broadcast. The receiver then posts notification 999,
        // titled with the prayer's display name, and starts the audio clip service with the
        // station's media URL.
        alarms.get(0).operation.send();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notificationManager).getNotification(999) != null);
        Notification notification = shadowOf(notificationManager).getNotification(999);
        assertEquals("Zohor", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent audio = shadowOf(app).getNextStartedService();
        assertEquals(AudioClipService.class.getName(), audio.getComponent().getClassName());
        assertEquals(MEDIA_URL, audio.getStringExtra("notification.audio"));

        // A prayer switched off loses its alarm once the user's change reaches the service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("user_subbed_c2ps", new HashSet<String>()).commit();
        // The same update action the screen sends is delivered directly, with a new start id, to
        // make the service recompute from the now-empty subscriptions.
        service.onStartCommand(new Intent(PrayerAlarmService.UPDATE_PRAYER_ACTION), 0, 2);
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        // The service also clears the ids it keeps of alarms it set. With a null default this
        // would throw if the key had never been written.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getStringSet("set_prayer_alarm_ids", null).isEmpty());
    }

    /**
     * Formats in the DateTime's own zone. The times here are all UTC, so the literal 'Z' suffix is
     * correct.
     */
    private static String iso(DateTime time) {
        return time.toString("yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    /**
     * Polls up to 100 times, sleeping 20 ms and then running queued main-looper tasks each time,
     * which allows about 2 s in all. The final assert fails the test if the condition never holds.
     * A condition that is already true returns without idling.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
