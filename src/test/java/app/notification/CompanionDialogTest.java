/*
 * Builds a companion dialog from an AdRequest and checks what it reports through an
 * InteractionListener. setUp serves one small PNG from a MockWebServer, resets SdkSettings and
 * installs a MetricsManager in AppConfig2.metrics, which the dialog reads for ad break state. The
 * first test checks that the dialog appears only after its media is fetched, then clicks its
 * buttons and dismisses it. The second test checks that a dismiss countdown follows the ad break's
 * start time. The third test checks the default buttons used when none are configured.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.awaitIdle;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

import ads.AdBreak;
import app.interaction.InteractionListener;
import app.interaction.TimerCallback;
import app.settings.SdkSettings;
import core.AdEventData.AdEventType;
import obleno.AppConfig2;
import obleno.ad.AdErrorInfo;
import obleno.ad.AdResponse;
import obleno.metrics.MetricsManager;
import request.AdRequest;
import vast.creative.CompanionAd;

/** The companion dialog of an interactive ad: shown once its media is displayed, reporting its buttons and its dismissal. */
@RunWith(RobolectricTestRunner.class)
public class CompanionDialogTest {
    /**
     * Serves the one image the dialog's media entry points at; setUp queues the response before
     * starting the server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Records, in call order, what the dialog reports to tracker; tests compare the whole list, so
     * both order and repeats matter.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Only onAdReady and onDetected record: the ad id as given, and "button " plus the tag, which
     * the first test expects to be the clicked button's index.
     */
    private final InteractionListener tracker = new InteractionListener() {
        public void onError(TimerCallback detector, Error error) { }
        public void onEventLogged(TimerCallback detector, String eventName, Map<String, String> eventParams) { }
        public void onAdReady(TimerCallback detector, String adId, AdErrorInfo errorInfo) { heard.add(adId); }
        public void onResult(TimerCallback detector, AdEventType result) { }
        public void onFinished(TimerCallback detector) { }
        public void onDetected(TimerCallback detector, String tag) { heard.add("button " + tag); }
    };
    private Activity activity;
    private MetricsManager metrics;

    @Before
    public void setUp() throws Exception {
        // A real 4x4 PNG is encoded so that the dialog's image fetch receives data it can decode.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getInstance build fresh settings, so values left by another
        // test do not carry over.
        SdkSettings.instance = null;
        SdkSettings.getInstance().loadSettings(app);
        metrics = new MetricsManager(app, null);
        // The dialog's countdown reads the ad break state from this static metrics instance;
        // tearDown sets it back to null.
        AppConfig2.metrics = metrics;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AppConfig2.metrics = null;
        server.shutdown();
    }

    /**
     * Builds the request the dialog reads: a title, a PNG media entry served by server, and a
     * buttons JSON string. The first button dismisses after dismissOffsetMillis and the second
     * browses to an offer. With 0, the Close button is expected to be usable at once.
     */
    private AdRequest request(long dismissOffsetMillis) throws Exception {
        JSONObject params = new JSONObject()
                .put("title", new JSONObject().put("text", "Win a trip"))
                .put("media", new JSONObject().put("type", "image/png").put("URL", server.url("/banner.png").toString()).put("size", "300x250"))
                .put("buttons", "[{\"text\":\"Close\",\"color\":\"#ffffff\",\"actionType\":{\"id\":\"in-app-notification-dismiss\","
                        + "\"params\":{\"skipOffsetInMillis\":" + dismissOffsetMillis + "}}},"
                        + "{\"text\":\"Open\",\"color\":\"#ffffff\",\"actionType\":{\"id\":\"BROWSE\",\"params\":{\"url\":\"http://127.0.0.1/offer\"}}}]");
        AdRequest request = new AdRequest();
        request.companion = new AdResponse(new JSONObject().put("params", params));
        return request;
    }

    @Test
    public void theDialogShowsWithItsMediaReportsItsButtonsAndDismisses() throws Exception {
        CompanionDialog dialog = new CompanionDialog(activity, request(0), tracker);
        dialog.show();
        // show() waits for the media: the dialog becomes visible only after the image request is
        // answered, which the next two lines wait for.
        assertFalse(dialog.isShowing());

        assertEquals("/banner.png", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        awaitIdle(dialog::isShowing);
        assertEquals("Win a trip", dialog.titleView.getText().toString());
        List<Button> buttons = buttons(dialog.rootLayout, new ArrayList<>());
        assertEquals("Close", buttons.get(0).getText().toString());
        // Open is clicked before Close, so the reported order "button 1", "button 0" shows that
        // each report carries the index of the button clicked.
        buttons.get(1).performClick();
        buttons.get(0).performClick();

        dialog.dismiss();

        // The "displayed" entry arrives through onAdReady once the dialog shows; the dismissal is
        // reported last.
        assertEquals(List.of("displayed", "button 1", "button 0", "dismissed"), heard);
        assertTrue(dialog.dismissing);
    }

    /** A dismiss countdown runs on the ad break's clock: dismissing is ignored until it has run out. */
    @Test
    public void aDismissCountdownHoldsTheDialogUntilTheBreakHasRunItsOffset() throws Exception {
        CompanionDialog dialog = new CompanionDialog(activity, request(5000), tracker);
        Button close = buttons(dialog.rootLayout, new ArrayList<>()).get(0);
        // The 5000 ms offset is shown in whole seconds: 5000 / 1000 = 5, hence "Close (5)".
        assertFalse(close.isEnabled());
        assertEquals("Close (5)", close.getText().toString());

        // While the countdown runs, this dismiss is ignored, so dismissing stays false.
        dialog.dismiss();
        assertFalse(dialog.dismissing);

        // Setting the break's start 6000 ms in the past puts it beyond the 5000 ms offset. Idling
        // the looper for one second lets the countdown's next tick see this, enable Close and drop
        // the seconds suffix.
        metrics.adBreakState.active = true;
        metrics.adBreakState.startTime = System.currentTimeMillis() - 6000;
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(close.isEnabled());
        assertEquals("Close", close.getText().toString());
        dialog.dismiss();
        assertTrue(dialog.dismissing);
        assertTrue(heard.contains("dismissed"));
    }

    /** With no buttons configured it offers Dismiss and the click-through of the running break's companion. */
    @Test
    public void withoutButtonsTheDialogOffersDismissAndTheBreaksCompanionLink() throws Exception {
        String vast = "<VAST><Ad id='a1'><InLine><Creatives><Creative><CompanionAds><Companion width='300' height='250'>"
                + "<CompanionClickThrough>http://127.0.0.1/offer</CompanionClickThrough></Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>";
        Element companion = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(vast.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("Companion").item(0);
        Base64.Encoder base64 = Base64.getEncoder();
        // AdBreak.parse takes comma-separated Base64 key=value fields: here a duration and an
        // interactive URL.
        metrics.currentAdBreak = AdBreak.parse(base64.encodeToString("duration=30000".getBytes(StandardCharsets.UTF_8))
                + "," + base64.encodeToString("interactiveUrl=http://127.0.0.1/interactive".getBytes(StandardCharsets.UTF_8)));
        metrics.currentAdBreak.companions.add(new CompanionAd(companion, "a1", null));
        AdRequest request = new AdRequest();
        // An empty buttons array makes the dialog fall back to its default Dismiss and Open link
        // buttons.
        request.companion = new AdResponse(new JSONObject().put("params", new JSONObject().put("buttons", "[]")));

        CompanionDialog dialog = new CompanionDialog(activity, request, tracker);

        List<Button> buttons = buttons(dialog.rootLayout, new ArrayList<>());
        assertEquals("Dismiss", buttons.get(0).getText().toString());
        assertEquals("Open link", buttons.get(1).getText().toString());
        // The second action's link is the click-through of the running break's companion, the
        // CompanionAd added above.
        assertEquals("http://127.0.0.1/offer", ((OpenLinkAction) dialog.actions.getJSONObject(1).get("actionType")).url);
    }

    /**
     * Collects buttons depth-first in child order, so index 0 is the first button in the layout;
     * found is filled and then returned.
     */
    private static List<Button> buttons(View view, List<Button> found) {
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
