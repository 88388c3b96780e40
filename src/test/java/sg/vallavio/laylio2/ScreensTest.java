/*
 * Each test opens the main activity with one fragment through `inMainActivity`, drives it by
 * clicks or by pushing songs into the service client, and checks its views or the intents
 * Robolectric records. `setUp` must run in order: locale, API server, full sync, stored selection,
 * image provider, then service binding, because the screens read the store as soon as they open.
 * `tearDown` stops the server and restores the JVM-wide locale.
 */
package sg.vallavio.laylio2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.await;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import apiserver.RadioactiveApiServer;
import rx.subjects.BehaviorSubject;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.SelectedItemJsonMarshaller;
import sg.vallavio.common.data.Song;
import sg.vallavio.config.PartnerContactJsonMarshaller;
import sg.vallavio.config.PlayoutHistoryMarshaller;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio.common.sync.LaylioSyncer;
import sg.vallavio.laylio.common.sync.ManualSyncService;
import sg.vallavio.laylio2.contentFragments.SetAlarmFragment;
import sg.vallavio.laylio2.contentFragments.home.HomeFragment;
import sg.vallavio.laylio2.helpers.AlarmHelper;
import sg.vallavio.laylio2.playouthistory.LastTenSongsFragment;
import sg.vallavio.laylio2.webview.WebViewActivity;
import sg.vallavio.service.RadioactiveMusicService;
import sg.vallavio.service.RadioactiveServiceClient;

/**
 * The screens of the main tabs and their detail activities, over a store that a sync from the API
 * replacement (stubs/apiserver, its sample data) has filled, with station s1 selected and the
 * device language Malay (the sample has a Malay translation of s1's partner contact s1c1).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Captured when the test object is built, before `setUp` changes the JVM-wide default, so
     * `tearDown` can put it back.
     */
    private final Locale locale = Locale.getDefault();
    private Application app;
    private String authority;
    private HttpServer server;
    private URL url;

    @Before
    public void setUp() throws Exception {
        Locale.setDefault(new Locale("ms"));
        app = RuntimeEnvironment.getApplication();
        authority = app.getString(R.string.contentprovider_authority);
        // Port 0 lets the server pick a free port, and the URL below is built from the port it
        // actually bound.
        server = RadioactiveApiServer.start(new File("stubs/apiserver/data"), 0);
        url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The same local URL serves all three endpoints, and the sync runs to completion before
        // any screen opens.
        new LaylioSyncer(app, url, url, url, authority, "p1", "org1").sync();
        // Station s1 is stored as selected for "p1", so screens that follow the selection show s1.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getSelectedItemUri(authority),
                new SelectedItemJsonMarshaller()).store("p1", new SelectedItem("s1", "s1", null, null, PlaybackType.STATION));
        // Picasso.get() needs its provider, which the app's start creates on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Any bind to the music service gets this real service instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveMusicService.class),
                Robolectric.buildService(RadioactiveMusicService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() {
        server.stop(0);
        Locale.setDefault(locale);
    }

    @Test
    public void theLastTenSongsAreTheStationsPlayoutHistoryRefreshedWhenTheSongChanges() throws Exception {
        // Clearing the history means the list can only show what the refresh below fetches.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getPlayoutHistoryUri(authority),
                new PlayoutHistoryMarshaller()).clear();
        Laylio2MainActivity activity = inMainActivity(new LastTenSongsFragment());

        Intent refresh = null;
        // Each round pushes a distinct song, waits 50 ms of real time, advances the looper 50 ms
        // and looks for a playout-history sync request. It fails after 100 rounds.
        for (int i = 0; refresh == null; i++) { // a song counts once the selected station is known
            assertTrue("no refresh", i < 100);
            songSubject().onNext(new Song("x" + i, "A", "T" + i));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            refresh = nextStartedService(ManualSyncService.class, "update_playout_history");
        }
        // The refresh names the selected station, s1, as the station whose history to fetch.
        assertEquals("s1", refresh.getStringExtra("selected_station_key_for_content"));
        // Runs the sync service directly with every endpoint pointed at the local server, as the
        // system would deliver the intent.
        Robolectric.buildIntentService(ManualSyncService.class, refresh.putExtra("radioactive_endpoint", url.toString())
                .putExtra("obleno_endpoint", url.toString()).putExtra("songs_endpoint", url.toString())).create().handleIntent();

        RecyclerView list = activity.findViewById(R.id.contentlist_items);
        // the sample's second song has an empty coverUrl: it stays, with its cover left empty
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Track 2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.song_title)).getText().toString());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Track 1", ((TextView) first.findViewById(R.id.song_title)).getText().toString());
        assertEquals("Artist 1", ((TextView) first.findViewById(R.id.song_artist)).getText().toString());
        ((ViewGroup) first).getChildAt(0).performClick(); // the row inside its ripple
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Title and artist are joined with no separator, and spaces become '+', so "Track 1" and
        // "Artist 1" give "Track+1Artist+1".
        assertEquals("https://www.youtube.com/results?search_query=Track+1Artist+1", web.getStringExtra("selected_item"));
    }

    @Test
    public void theStationsPhoneAndEmailContactsDialItsNumberAndMailItsAddressBesideTheProductsMessaging() throws Exception {
        Laylio2MainActivity activity = inMainActivity(new ContactUsFragment());
        TextView name = activity.findViewById(R.id.contact_us_product_station_name);
        // The station name arrives asynchronously, so the buttons are checked only once it shows.
        await(() -> "Radio One".equals(name.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.contact_message_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_email_btn).getVisibility());

        activity.findViewById(R.id.contact_phone_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone button starts a chooser whose wrapped intent is the dial.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent dial = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+6562222222"), dial.getData());

        activity.findViewById(R.id.contact_email_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("mailto:s1@laylio.invalid"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void theHomeRowsAreFilledAgainWhenItsViewIsMadeAgain() throws Exception {
        HomeFragment home = new HomeFragment();
        Laylio2MainActivity activity = inMainActivity(home);
        // Detaching and then attaching destroys and recreates the fragment's view, and the new
        // view's row must fill again.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        RecyclerView row = home.getView().findViewById(R.id.second_feature_content_list);
        await(() -> row.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aPartnerContactOpensInTheDeviceLanguageAndItsCameraActionAsksForAPhoto() throws Exception {
        // The stored contact's id is "c1", while the activity below is opened with the id "s1c1".
        assertEquals("c1", new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getPartnerContactsUri(authority),
                new PartnerContactJsonMarshaller()).get("p1").get(0).getId());
        Intent intent = new Intent(app, PartnerContactDetailActivity.class).putExtra("selected_content_id", "s1c1")
                .putExtra("selected_content_title", "Partner").putExtra("is_show_image", false);
        PartnerContactDetailActivity activity = Robolectric.buildActivity(PartnerContactDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.contact_us_product_station_name);
        await(() -> "Rakan Radio One".equals(name.getText().toString()));

        // The test inflates the detail menu onto the toolbar itself so that the camera item exists
        // to trigger.
        activity.getToolbar().inflateMenu(R.menu.detail_content_menu);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.action_camera, 0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo's output URI belongs to the app's camera authority.
        assertEquals("sg.vallavio.laylio2.camera", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
    }

    @Test
    public void theStartSwitchSchedulesAnExactAlarmWhoseBroadcastStartsTheStream() throws Exception {
        Laylio2MainActivity activity = inMainActivity(new SetAlarmFragment());
        TimePicker picker = activity.findViewById(R.id.start_stream_time_picker);
        picker.setHour(7);
        picker.setMinute(15);
        SwitchCompat start = activity.findViewById(R.id.set_alarm_start_switch);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Allowing exact alarms lets the exact-scheduling path run, which the zero window below
        // checks.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);

        start.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("flag_alarm_stream_start", false));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time must equal the helper's own computation for 07:15, and a window of 0
        // means the alarm is exact.
        assertEquals(AlarmHelper.calculateAlarmMillis(7, 15), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(0, alarm.getWindowLengthMs());

        PendingIntent operation = alarm.operation;
        // Sending the operation stands in for the alarm firing; its broadcast should start the
        // music service with the alarm-start action.
        operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nextStartedService(RadioactiveMusicService.class, RadioactiveMusicService.ACTION_RECEIVE_ALARM_START_PLAY) != null);

        // Switching off must cancel the alarm, leaving none scheduled.
        start.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.getNextScheduledAlarm());
    }

    /**
     * Adds the fragment over the activity's content view, commits it at once and idles the looper
     * so view creation and posted work finish before the caller looks.
     */
    private Laylio2MainActivity inMainActivity(Fragment fragment) {
        Laylio2MainActivity activity = Robolectric.buildActivity(Laylio2MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Drains started-service intents until one matches both the class and the action. Intents that
     * do not match are consumed, and null means none matched.
     */
    private Intent nextStartedService(Class<?> service, String action) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !(intent.getComponent().getClassName().equals(service.getName()) && action.equals(intent.getAction())));
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static BehaviorSubject<Song> songSubject() throws Exception {
        // The private `songSubject` field of the client singleton is read by reflection, so pushed
        // songs reach the app as if the service had reported them; renaming the field breaks this.
        Field field = RadioactiveServiceClient.class.getDeclaredField("songSubject");
        field.setAccessible(true);
        return (BehaviorSubject<Song>) field.get(RadioactiveServiceClient.getInstance());
    }
}
