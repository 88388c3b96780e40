/*
 * Drives the app's push-message service under Robolectric by calling its message and token
 * callbacks directly, then reads the results back through shadows of the notification, alarm and
 * service-start machinery. One helper builds every message with a fixed title and text and a JSON
 * payload, and the payload's fields choose the path: an immediate notification with an optional
 * audio clip and tap link, or an alarm that shows the notification later. A local API server backs
 * the flows that follow a tap or fetch an image. The subscription test stores stations and
 * channels, starts the subscription manager, and checks topic requests only after a token arrives.
 */
package sg.vallavio.laylio2.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import apiserver.RadioactiveApiServer;
import sg.vallavio.config.NotificationChannelJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.listeners.NotificationChannelsObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio.common.notifications.ChannelSubscriptionManager;
import sg.vallavio.laylio.common.notifications.NotificationPrefsObservableFactory;
import sg.vallavio.laylio.common.schedule.AudioClipService;
import sg.vallavio.laylio2.AppHost;
import sg.vallavio.laylio2.R;

/**
 * Push messages handed to the app's messaging service as Play services would, and the topic
 * subscriptions made from the stored notification channels.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * One station, s1, stored under product p1 in the subscription test; its id s1 is also the key
     * under which the sport channel is stored there.
     */
    private static final String STATIONS_JSON = "[{\"id\":\"s1\",\"name\":\"Radio One\",\"description\":\"\","
            + "\"streams\":[{\"uri\":\"http://127.0.0.1:1/live\",\"format\":\"AAC\"}],\"logos\":[],"
            + "\"colours\":{\"primary\":{\"r\":1,\"g\":2,\"b\":3},\"secondary\":{\"r\":4,\"g\":5,\"b\":6}}}]";

    private Application app;
    /**
     * Built fresh for each test through Robolectric's service controller, so every callback below
     * runs on a service that has gone through onCreate.
     */
    private Laylio2FcmService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(Laylio2FcmService.class).create().get();
    }

    @Test
    public void aMessageIsShownAtOnceAndPlaysItsAudioClipAndItsTapOpensItsLinkThroughTheLoginScreen() throws Exception {
        // Payload with an autoplay media URL and a djs content link; the checks expect
        // notification id 777, a started audio clip service and a tap path into the DJs tab.
        service.onMessageReceived(message("{\"media\":{\"url\":\"http://127.0.0.1:1/c.mp3\",\"autoplay\":true},"
                + "\"content_link\":{\"content_type\":\"djs\",\"resource\":{}}}"));

        // Immediate notifications are read under id 777, while the alarm-driven ones later in this
        // class are read under 999.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(777);
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Now live", notification.extras.getString(Notification.EXTRA_TEXT));
        // getNextStartedService returns the earliest start not yet read, so the audio clip start
        // must be the first service start since setup.
        Intent audio = shadowOf(app).getNextStartedService();
        assertEquals(AudioClipService.class.getName(), audio.getComponent().getClassName());
        assertEquals("notification.start.play", audio.getAction());
        assertEquals("http://127.0.0.1:1/c.mp3", audio.getStringExtra("notification.audio"));

        // the notification tapped on a fresh install (the sample served where the app asks): the
        // link goes on through the station list, where a station is picked
        HttpServer server = RadioactiveApiServer.start(new File("stubs/apiserver/data"), 8089);
        try {
            AppHost host = new AppHost();
            // The intent saved inside the notification's content PendingIntent is what a tap would
            // start; the host runs it and returns the names of the activities visited, in order.
            List<String> visited = host.run(shadowOf(notification.contentIntent).getSavedIntent(), 120, false);
            assertEquals(Arrays.asList("Laylio2LoginScreen", "SplashVideoAdsActivity", "StationsListActivity",
                    "Laylio2MainActivity"), visited);
            // The djs content type is expected to end on the DJs tab of the main screen's tab
            // layout.
            TabLayout tabs = host.top().findViewById(R.id.main_tabs);
            assertEquals("DJs", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        } finally {
            // Runs in finally so the fixed port 8089 is released even when an assertion above
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void aSecondMessageReplacingAnUntappedOneOpensTheSecondMessagesLinkWhenTapped() {
        service.onMessageReceived(message("{\"content_link\":{\"content_type\":\"news\","
                + "\"resource\":{\"url\":\"http://127.0.0.1:1/first\"}}}"));
        // Same content type, different resource URL; the second post takes the same id 777 as the
        // first.
        service.onMessageReceived(message("{\"content_link\":{\"content_type\":\"news\","
                + "\"resource\":{\"url\":\"http://127.0.0.1:1/second\"}}}"));

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(777);
        // The shown notification's content intent must carry the second URL, so an intent kept
        // from the first post fails this check.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("http://127.0.0.1:1/second", tap.getStringExtra("notification.link.resource.url"));
    }

    @Test
    public void aMessageWithAnEventTimeIsShownByItsAlarmAheadOfTheEvent() throws Exception {
        // Event at 10:00:30 UTC with a display offset of 30 s: the alarm is expected at event time
        // minus offset, 10:00:00.
        service.onMessageReceived(message("{\"event_time_utc\":\"2030-01-01T10:00:30Z\",\"display_offset_secs\":30}"));

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(new DateTime("2030-01-01T10:00:00Z").getMillis(), alarm.getTriggerAtMs());
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is posted on arrival; the notification waits for the alarm.
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());

        // The alarm's pending intent targets the scheduler alarm receiver; send() delivers it, and
        // the resulting post under id 999 is awaited by polling rather than checked at once.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Laylio2SchedulerAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        alarm.operation.send();
        waitFor(() -> shadowOf(notificationManager).getNotification(999) != null);
        assertEquals("Hi", shadowOf(notificationManager).getNotification(999).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aMessageWithAnEventTimeAndAnImageIsShownByItsAlarmWithTheImageAsItsLargeIcon() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build the image URL.
        HttpServer server = RadioactiveApiServer.start(new File("stubs/apiserver/data"), 0);
        try {
            // Picasso gets its context from PicassoProvider, which is set up here so the image
            // load can run.
            Robolectric.setupContentProvider(PicassoProvider.class);
            RemoteMessage message = message("{\"event_time_utc\":\"2030-01-01T10:00:00Z\"}");
            // The image URL sits in the message data beside the payload; with no display offset
            // the alarm falls at the event time.
            message.getData().put("image", "http://127.0.0.1:" + server.getAddress().getPort() + "/media/image.png");
            service.onMessageReceived(message);

            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
            NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            waitFor(() -> shadowOf(notificationManager).getNotification(999) != null);
            // A large icon shows the image was fetched before the notification was posted.
            assertNotNull(shadowOf(notificationManager).getNotification(999).getLargeIcon());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void onceItsTokenArrivesTheDeviceIsSubscribedOnceToItsProductAndAutoSubscribeChannelsAndLeavesTheChannelsSwitchedOff()
            throws InterruptedException {
        String authority = app.getString(R.string.contentprovider_authority);
        // Product p1 owns channel news tagged auto_subscribe; station s1 owns channel sport, which
        // the stored preference below switches off.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getStationsUri(authority),
                new StationJsonMarshaller()).store("p1", new StationJsonMarshaller().fromJson(STATIONS_JSON));
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getNorificationChannelsUri(authority),
                new NotificationChannelJsonMarshaller()).store("p1", new NotificationChannelJsonMarshaller()
                .fromJson("[{\"id\":\"news\",\"tags\":[\"auto_subscribe\"]}]"));
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getNorificationChannelsUri(authority),
                new NotificationChannelJsonMarshaller()).store("s1", new NotificationChannelJsonMarshaller()
                .fromJson("[{\"id\":\"sport\"}]"));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() writes synchronously, so the choice is in place before the manager starts.
        preferences.edit().putString("user_subscribed_channels", "{\"sport\":false}").commit();

        // The manager is fed the station, channel and preference observables for p1; the sleeps
        // and looper idles below give its work time to run.
        new ChannelSubscriptionManager(app, preferences).start("p1",
                new StationsObservable(authority).create(app.getContentResolver()),
                new NotificationChannelsObservable(authority).create(app.getContentResolver()),
                new NotificationPrefsObservableFactory(preferences).getNotificationPrefsObs());
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // Nothing is subscribed before the device's token arrives.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // With no token delivered, no subscribe or unsubscribe request may be recorded.
        assertTrue(messaging.getRequests().isEmpty());

        // Delivering a token lets the requests go out; after three arrive, a further pause and
        // idle let any extra request show up before the exact-list check.
        service.onNewToken("t");
        waitFor(() -> messaging.getRequests().size() >= 3);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new HashSet<>(Arrays.asList("/topics/p1", "/topics/news")), messaging.getTopics());
        // p1 and news are subscribed and sport, switched off, is unsubscribed, each exactly once
        // and in this order.
        assertEquals(Arrays.asList("subscribe /topics/p1", "unsubscribe /topics/sport", "subscribe /topics/news"),
                messaging.getRequests());
        // The stored set holds channel ids only, without the product topic p1.
        assertEquals(Collections.singleton("news"), preferences.getStringSet("currently_subscribed_channels", null));
    }

    /**
     * Every message shares title Hi and text Now live; only the payload JSON differs between
     * tests.
     */
    private static RemoteMessage message(String payload) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Hi");
        data.put("message", "Now live");
        data.put("payload", payload);
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build();
    }

    /**
     * Polls up to 100 times at 20 ms, about 2 s, idling the main looper each round so posted work
     * runs, then asserts so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
