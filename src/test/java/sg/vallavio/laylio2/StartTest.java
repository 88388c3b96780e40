/*
 * Runs the whole app from its launcher intent inside AppHost against the API replacement on port
 * 8089, following it across its activities. start serves a given data folder and returns a new
 * host; tearDown stops the server after each test. The tests cover the first-run path to the tabs
 * and side menu, and playing a station with its stream, metrics and ad-break companion. They also
 * cover the update prompt shown when an edited copy of the data raises the product's minimum
 * version.
 */
package sg.vallavio.laylio2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.await;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obleno.sdk.companionView.OblenoCompanionView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.RadioactiveApiServer;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.laylio2.calltoprayer.CallToPrayerActivity;
import sg.vallavio.laylio2.contentFragments.djs.DjDetailActivity;
import sg.vallavio.laylio2.databinding.SlidingFrameBinding;
import sg.vallavio.laylio2.obleno.OblenoCompanionDisplayActivity;
import sg.vallavio.service.RadioactiveServiceClient;

/**
 * The app from its launcher intent, hosted by AppHost, against the API replacement serving the
 * sample data (or a copy of it changed by the test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A fresh folder per test, removed afterwards, holds the edited copy of the sample data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    private AppHost start(File data) throws Exception {
        // The port is fixed because the ad-break check expects the AFR request on this same local
        // port.
        server = RadioactiveApiServer.start(data, 8089);
        return new AppHost();
    }

    private static Intent launcher() {
        // Resolved from the package, so the run starts at whichever activity the manifest marks as
        // launcher.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sg.vallavio.laylio2");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aFreshInstallAcceptsTheTermsPicksAStationReachesTheTabsWhoseHomeOpensADjAndWhoseSideMenuOpensThePrayerTimesAndPlaysAStation() throws Exception {
        AppHost host = start(new File("stubs/apiserver/data"));

        // run returns the names of the activities reached, in order: a fresh install passes
        // splash, login, video ad and station list before the tabs.
        assertEquals(Arrays.asList("SplashActivity", "Laylio2LoginScreen", "SplashVideoAdsActivity", "StationsListActivity", "Laylio2MainActivity"),
                host.run(launcher(), 120, false));
        Laylio2MainActivity main = (Laylio2MainActivity) host.top();
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertTrue(host.screenText().contains("Radio One host 1"));
        // a row is its card in a ripple layout, which hands the tap to the card
        ((ViewGroup) ((RecyclerView) main.findViewById(R.id.second_feature_content_list)).getChildAt(0)).getChildAt(0).performClick();
        // The first row of the second feature list is the sample's DJ s1d1.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DjDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1d1", detail.getStringExtra("selected_item"));

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Opening without animation and then idling a second of looper time lets the drawer lay
        // out its station rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView stations = main.findViewById(R.id.station_list);
        // Row 1 is Radio Two; its play button is used below to switch to s2.
        assertEquals("Radio Two", ((TextView) stations.getChildAt(1).findViewById(R.id.station_name_lbl)).getText().toString());
        // Radio One, the selected station, has prayer times
        assertTrue(main.findViewById(R.id.call_to_prayer_lbl).isShown());
        main.findViewById(R.id.call_to_prayer_lbl).performClick();
        assertEquals(CallToPrayerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        stations.getChildAt(1).findViewById(R.id.station_playing_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The first configuration the client emits carries station s2, which shows the side-menu
        // play switched stations.
        assertEquals("s2", RadioactiveServiceClient.getInstance().getOblenoConfigurationObservable().toBlocking().first().getParams().getStationId());
    }

    @Test
    public void playInTheMiniPlayerPlaysTheStationsServedStreamWithItsSongDecoratedAndPingedAsTheServedZeroConfigSaysAndItsAdBreakShowsItsCompanion() throws Exception {
        AppHost host = start(new File("stubs/apiserver/data"));
        host.run(launcher(), 120, false);
        Laylio2MainActivity main = (Laylio2MainActivity) host.top();
        SlidingFrameBinding player = main.getSlidingFrameBinding();
        List<PlayerState> states = new CopyOnWriteArrayList<>();
        // Player states are kept in a copy-on-write list so the test can read it while emissions
        // are added.
        RadioactiveServiceClient.getInstance().getPlayerStateObservable().subscribe(states::add);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        List<String> requests = RadioactiveApiServer.requests;
        assertTrue(requests.contains("GET /zc/sg.vallavio.laylio2.xml"));

        player.miniPlayerStreamBtnPlay.performClick();

        // PLAYING alone is not enough: the mini player and the notification must both show the
        // sample's third song, with the artist as title and the track as text.
        await(() -> states.contains(PlayerState.PLAYING) && "Track 3".contentEquals(player.miniPlayerTrackLbl.getText())
                && text(notifications, Notification.EXTRA_TITLE).equals("Artist 3") && text(notifications, Notification.EXTRA_TEXT).equals("Track 3"));
        assertEquals(View.VISIBLE, player.miniPlayerStreamBtnStop.getVisibility());
        String stream = requests.stream().filter(request -> request.startsWith("GET /stream/")).findFirst().get();
        // The first request under /stream/ must carry the decoration with the app's version and
        // bundle id keys.
        assertTrue(stream, stream.startsWith("GET /stream/tone1.mp3?") && stream.contains("aw_0_1st.version=")
                && stream.contains("aw_0_req.bundleId=sg.vallavio.laylio2"));
        // A metrics request carrying the same version key shows that the pinging the zero config
        // asks for has begun.
        await(() -> requests.stream().anyMatch(request -> request.startsWith("GET /metrics?") && request.contains("aw_0_1st.version=")));

        // the stream's adwData break opens the companion window, which hands it to the SDK: the banner
        // controller asks the AFR endpoint that the zero config names for the break's context and
        // zone, and the window shows that companion in its OblenoCompanionView until the break ends
        Intent[] window = new Intent[1];
        // The one-slot array lets the lambda keep the first recorded activity start for use after
        // the wait.
        await(() -> (window[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        OblenoCompanionDisplayActivity display = Robolectric.buildActivity(OblenoCompanionDisplayActivity.class, window[0]).setup().get();
        OblenoCompanionView companion = display.findViewById(R.id.oblenoCompanionView);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) companion.previousView;
        String afr = shadowOf(page).getLastLoadedUrl();
        assertTrue(afr, afr.startsWith("http://127.0.0.1:8089/www/delivery/afr.php?") && afr.contains("aw_0_1st.zoneid=1&aw_0_1st.context=s1break&"));
        // the page loads, as a device's WebView reports it
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        await(() -> companion.getVisibility() == View.VISIBLE);
        assertTrue(requests.stream().anyMatch(request -> request.startsWith("GET /www/delivery/afr.php?")));
        await(display::isFinishing);

        player.miniPlayerStreamBtnStop.performClick();
        // Only the latest state is checked, since earlier PLAYING entries stay in the list.
        await(() -> states.get(states.size() - 1) == PlayerState.STOPPED);
    }

    /**
     * Returns an empty string when notification 999 or its extra is absent, so the await
     * conditions compare without null checks.
     */
    private static String text(NotificationManager notifications, String key) {
        Notification notification = shadowOf(notifications).getNotification(999);
        CharSequence text = notification == null ? null : notification.extras.getCharSequence(key);
        return text == null ? "" : text.toString();
    }

    @Test
    public void aVersionBelowTheProductsMinimumIsAskedToUpdate() throws Exception {
        Path sample = new File("stubs/apiserver/data").toPath();
        File data = folder.newFolder("data");
        // Files.walk yields each directory before its contents, so a directory is created before
        // any file inside it is written; the try block closes the stream.
        try (Stream<Path> paths = Files.walk(sample)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = data.toPath().resolve(sample.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    // Every file is copied as UTF-8 text, with the exact text of an android
                    // minimum of 1.0.0 turned into 99.0.0; files without that text are copied
                    // unchanged.
                    Files.write(copy, new String(Files.readAllBytes(path), StandardCharsets.UTF_8)
                            .replace("\"android\": \"1.0.0\"", "\"android\": \"99.0.0\"").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        AppHost host = start(data).withoutPerson();

        // The run stops at the login screen, which shows the update dialog instead of moving on.
        assertEquals(Arrays.asList("SplashActivity", "Laylio2LoginScreen"), host.run(launcher(), 60, false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.top().getString(R.string.update_app_message), shadowOf(dialog).getMessage().toString());
        // The dialog must not be cancelable, so the user cannot dismiss it and carry on.
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
