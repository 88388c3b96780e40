/*
 * Robolectric tests of NetworkConfig's banner handling against a local MockWebServer. setUp points
 * the global server config at the mock server over http, builds one companion view and registers
 * it with a fresh NetworkConfig set to zone z1. tearDown clears the global config and shuts the
 * server down, so no later test inherits either. The tests cover a static companion image with its
 * creativeView tracking, the zone page loaded into a WebView when a break has nothing to show, and
 * the refresh timer.
 */
package ads.breaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.awaitIdle;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

import com.obleno.sdk.companionView.OblenoCompanionView;

import ads.AdBreak;
import config.ServerConfig;
import obleno.AppConfig2;
import vast.creative.CompanionAd;

/** The banner controller shows an ad break's companion in the registered views, and refreshes them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConfigTest {
    private final MockWebServer server = new MockWebServer();
    private OblenoCompanionView view;
    private NetworkConfig banners;
    private String afr;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The scheme is switched to http right after the config is built, because MockWebServer
        // serves plain http by default.
        AppConfig2.config = new ServerConfig("127.0.0.1:" + server.getPort() + "/");
        AppConfig2.config.scheme = "http";
        // Every zone load must begin with this prefix; the tests check it with startsWith and then
        // look for the zone and cache-buster parameters separately.
        afr = "http://127.0.0.1:" + server.getPort() + "/www/delivery/afr.php?";
        view = new OblenoCompanionView(RuntimeEnvironment.getApplication());
        banners = new NetworkConfig();
        // The view is registered through a WeakReference, so the test's own field is what keeps it
        // reachable during the test.
        banners.views.add(new WeakReference<>(view));
        banners.config.zoneId = "z1";
    }

    @After
    public void tearDown() throws Exception {
        AppConfig2.config = null;
        server.shutdown();
    }

    @Test
    public void aBreaksStaticCompanionIsShownAndItsCreativeViewTracked() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Queued responses are served in order: the PNG answers the first request, the image
        // fetch, and the empty response answers the tracking call that follows.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        server.enqueue(new MockResponse());
        String vast = "<VAST><Ad id='a1'><InLine><Creatives><Creative><CompanionAds><Companion width='300' height='250'>"
                + "<StaticResource creativeType='image/png'>" + server.url("/banner.png") + "</StaticResource>"
                + "<TrackingEvents><Tracking event='creativeView'>" + server.url("/seen") + "</Tracking></TrackingEvents>"
                + "</Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>";
        // The JDK DOM parser is used only to pull out the Companion element that CompanionAd is
        // built from.
        Element companion = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(vast.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("Companion").item(0);
        AdBreak adBreak = new AdBreak();
        adBreak.companions.add(new CompanionAd(companion, "a1", null));

        banners.showBanner(adBreak, null);

        // The image fetch must be the first request; takeRequest waits up to ten seconds instead
        // of failing at once.
        assertEquals("/banner.png", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // The tracking hit is expected only after the view's active child has become an ImageView.
        awaitIdle(() -> view.activeView instanceof ImageView);
        assertEquals("/seen", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }

    /** A break without a companion or context loads the configured zone from the AFR endpoint. */
    @Test
    public void aBreakWithoutCompanionOrContextLoadsTheConfiguredZone() throws Exception {
        banners.showBanner(new AdBreak(), null);
        // Runs the main looper's pending tasks so the WebView load has happened before the WebView
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // The zone page is read from previousView, the field that holds the WebView here.
        String loaded = shadowOf((WebView) view.previousView).getLastLoadedUrl();
        // The loaded URL doubles as the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(loaded, loaded.startsWith(afr) && loaded.contains("&aw_0_1st.zoneid=z1&aw_0_1st.cb="));
    }

    /** With refresh on, the views reload the configured zone on the refresh timer until it is stopped. */
    @Test
    public void anEnabledRefreshReloadsTheViewsUntilStopped() throws Exception {
        banners.config.enabled = true;

        banners.scheduleRefresh(false);
        // Advances the main looper's clock by two seconds, so tasks scheduled within that time run
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        awaitIdle(() -> view.previousView instanceof WebView);

        String loaded = shadowOf((WebView) view.previousView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(afr) && loaded.contains("&aw_0_1st.zoneid=z1&aw_0_1st.cb="));
        banners.stopRefresh();
        // After stopRefresh the timer field itself is null, and that is what the test checks.
        assertEquals(null, banners.refreshTimer);
    }
}
