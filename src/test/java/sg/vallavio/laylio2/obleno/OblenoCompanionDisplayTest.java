package sg.vallavio.laylio2.obleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.obleno.sdk.companionView.OblenoCompanionView;

import app.settings.SdkSettings;
import obleno.AppConfig2;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.adwizz.OblenoInfo2;
import sg.vallavio.adwizz.OblenoParams;
import sg.vallavio.config.OblenoZonesJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.obleno.OblenoWindowSubscriber;
import sg.vallavio.laylio2.R;
import sg.vallavio.service.RadioactiveMusicService;
import sg.vallavio.service.RadioactiveServiceClient;

/**
 * A station's stream announces an ad break in its ICY metadata; the client asks the AFR endpoint of
 * the station's Obleno zones for the companion, and OblenoWindowSubscriber (subscribed as the player
 * screens do) opens the display; a break in the adwData form is shown by the SDK. MockWebServer plays
 * the stream, the zero config and the AFR endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class OblenoCompanionDisplayTest {
    private static final String BREAK = "StreamTitle='insertionType=preroll;oblenoContext=%s;durationMilliseconds=1500;adId42';";
    private static final String CREATIVE = "<html><body><a href='http://ads.example/click'>ad 42</a></body></html>";
    private static final String ZONES = "\"zones\":{\"on_song_metadata\":{\"img_300x250\":7}},\"durations\":{}}";

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AppConfig2.notifyStreamStopped();
        AppConfig2.metrics = null;
        AppConfig2.config = null;
        SdkSettings.zeroConfigUrl = null;
        server.shutdown();
    }

    @Test
    public void anAdBreakOpensItsCompanionFromTheZonesUntilItsEndAndInvalidZonesShowNothing() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().contains(".aac") ? icyStream(String.format(BREAK, request.getPath().substring(1, 3)))
                        : new MockResponse().setHeader("Content-Type", "text/html").setBody(CREATIVE);
            }
        });
        RadioactiveServiceClient client = connect();
        OblenoInfo2[] info = new OblenoInfo2[1];
        client.getOblenoInfo2Observable().subscribe(i -> info[0] = i);

        // zones without a frame_url: the break is announced, but no companion is asked for or shown
        client.play(station("/c1.aac"), configuration("{" + ZONES));
        await(() -> info[0] != null && "c1".equals(info[0].getOblenoContext()));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        client.play(station("/c2.aac"), configuration("{\"frame_url\":\"" + server.url("/www/delivery/afr.php") + "?zoneid=\"," + ZONES));
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        String afr;
        do {
            afr = server.takeRequest().getPath();
        } while (!afr.contains("context="));
        assertTrue(afr, afr.startsWith("/www/delivery/afr.php?zoneid=7&") && afr.contains("listenerid=l1&") && afr.endsWith("context=c2"));

        ActivityController<OblenoCompanionDisplayActivity> display = Robolectric.buildActivity(OblenoCompanionDisplayActivity.class, started[0]).setup();
        WebView ad = display.get().findViewById(R.id.obleno__img_ad);
        assertEquals(CREATIVE, shadowOf(ad).getLastLoadData().data);
        assertEquals(View.VISIBLE, display.get().findViewById(R.id.obleno__frame).getVisibility());

        await(() -> display.get().isFinishing());
    }

    /**
     * A break in the app's adwData form: the window hands it to the SDK, whose banner controller asks
     * the AFR endpoint that the zero config names for the break's context and zone, and the window
     * shows that companion in its OblenoCompanionView until the break ends.
     */
    @Test
    public void anAdwDataBreakShowsTheSdksAfrCompanionInTheCompanionViewUntilItsEnd() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/zc/")) {
                    return new MockResponse().setBody("<config><sdk-companion-endpoint>" + server.url("/")
                            + "</sdk-companion-endpoint></config>");
                }
                return request.getPath().contains(".aac") ? icyStream("StreamTitle='adwData=" + base64("duration=1500")
                        + "," + base64("ctx=c3") + "," + base64("adId=a3") + "," + base64("zoneId=z3") + "';")
                        : new MockResponse().setHeader("Content-Type", "text/html").setBody(CREATIVE);
            }
        });
        SdkSettings.zeroConfigUrl = server.url("/zc/").toString();
        RadioactiveServiceClient client = connect();
        await(() -> AppConfig2.config != null);

        client.play(station("/c3.aac"), configuration("{" + ZONES));
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityController<OblenoCompanionDisplayActivity> display = Robolectric.buildActivity(OblenoCompanionDisplayActivity.class, started[0]).setup();
        OblenoCompanionView companion = display.get().findViewById(R.id.oblenoCompanionView);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) companion.previousView;
        String afr = shadowOf(page).getLastLoadedUrl();
        assertTrue(afr, afr.startsWith(server.url("/www/delivery/afr.php?").toString())
                && afr.contains("aw_0_1st.zoneid=z3&aw_0_1st.context=c3&"));

        // the page loads, as a device's WebView reports it
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        await(() -> companion.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, display.get().findViewById(R.id.obleno__img_ad).getVisibility());

        await(() -> display.get().isFinishing());
    }

    /** The music service (with the SDK's metrics core) bound, the client connected and the window subscribed as the player screens do. */
    private static RadioactiveServiceClient connect() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig2.metrics = null;
        RadioactiveMusicService service = Robolectric.buildService(RadioactiveMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveMusicService.class), service.onBind(null));
        RadioactiveServiceClient client = RadioactiveServiceClient.getInstance();
        client.connect(app, "p1", app.getString(R.string.contentprovider_authority));
        shadowOf(Looper.getMainLooper()).idle();
        client.getOblenoCompanionDisplayObs().subscribe(new OblenoWindowSubscriber<>(app, OblenoCompanionDisplayActivity.class));
        return client;
    }

    private static String base64(String entry) {
        return Base64.getEncoder().encodeToString(entry.getBytes(StandardCharsets.UTF_8));
    }

    private Station station(String stream) {
        return new StationJsonMarshaller().fromJson("[{\"id\":\"s1\",\"name\":\"Radio One\",\"description\":\"\","
                + "\"streams\":[{\"uri\":\"" + server.url(stream) + "\",\"format\":\"AAC\"}],\"logos\":[],"
                + "\"colours\":{\"primary\":{\"r\":1,\"g\":2,\"b\":3},\"secondary\":{\"r\":4,\"g\":5,\"b\":6}}}]").get(0);
    }

    private static OblenoConfiguration configuration(String zones) {
        return new OblenoConfiguration(new OblenoZonesJsonMarshaller().fromJson(zones), new OblenoParams("l1"));
    }

    /** An ICY stream: 16 bytes of audio, then the metadata block of the given title, then audio. */
    private static MockResponse icyStream(String title) {
        byte[] metadata = Arrays.copyOf(title.getBytes(StandardCharsets.UTF_8), (title.length() / 16 + 1) * 16);
        Buffer body = new Buffer().write(new byte[16]).writeByte(metadata.length / 16).write(metadata);
        for (int i = 0; i < 100; i++) {
            body.write(new byte[17]);
        }
        return new MockResponse().setHeader("icy-metaint", "16").setBody(body);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
