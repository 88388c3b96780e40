/*
 * Plays a station through the real music service, whose stream from MockWebServer carries an
 * ad-break title in its ICY metadata. It then checks that the client's companion display
 * observable starts OblenoCompanionDisplayActivity only when the station's zones give a frame_url.
 * The dispatcher serves a stream for .aac paths, taking the break's context from the path, and the
 * creative HTML for everything else, including the AFR request. The info observable shows when a
 * break has been parsed, which lets the test tell a companion that is never started from one not
 * yet started.
 */
package sg.vallavio.laylio2.obleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.await;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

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
 * screens do) opens the display. MockWebServer plays the stream and the AFR endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class OblenoCompanionDisplayTest {
    /**
     * Break title whose %s takes the context, which the AFR request must echo back as its context
     * parameter.
     */
    private static final String BREAK = "StreamTitle='insertionType=preroll;oblenoContext=%s;durationMilliseconds=1500;adId42';";
    private static final String CREATIVE = "<html><body><a href='http://ads.example/click'>ad 42</a></body></html>";
    /**
     * Zones JSON without its opening brace, so callers prepend either a brace or a frame_url
     * field; the img_300x250 zone id 7 is what becomes zoneid=7.
     */
    private static final String ZONES = "\"zones\":{\"on_song_metadata\":{\"img_300x250\":7}},\"durations\":{}}";

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void anAdBreakOpensItsCompanionFromTheZonesUntilItsEndAndInvalidZonesShowNothing() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A path such as /c2.aac yields context c2 from characters 1 to 3, tying each
                // stream to the context its break announces.
                return request.getPath().contains(".aac") ? icyStream(request.getPath().substring(1, 3))
                        : new MockResponse().setHeader("Content-Type", "text/html").setBody(CREATIVE);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        RadioactiveMusicService service = Robolectric.buildService(RadioactiveMusicService.class).create().get();
        // Registers the service's binder so the client's bind reaches this instance; the idle then
        // delivers the connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveMusicService.class), service.onBind(null));
        RadioactiveServiceClient client = RadioactiveServiceClient.getInstance();
        client.connect(app, "p1", app.getString(R.string.contentprovider_authority));
        shadowOf(Looper.getMainLooper()).idle();
        client.getOblenoCompanionDisplayObs().subscribe(new OblenoWindowSubscriber<>(app, OblenoCompanionDisplayActivity.class));
        // One-element array so the lambda can store the latest info.
        OblenoInfo2[] info = new OblenoInfo2[1];
        client.getOblenoInfo2Observable().subscribe(i -> info[0] = i);

        // zones without a frame_url: the break is announced, but no companion is asked for or shown
        client.play(station("/c1.aac"), configuration("{" + ZONES));
        // Waits until the c1 break is parsed, then allows 300 ms and an idle, so that a wrongly
        // started activity would already be recorded.
        await(() -> info[0] != null && "c1".equals(info[0].getOblenoContext()));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        client.play(station("/c2.aac"), configuration("{\"frame_url\":\"" + server.url("/www/delivery/afr.php") + "?zoneid=\"," + ZONES));
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        String afr;
        // takeRequest blocks for the next request in arrival order, so stream requests are skipped
        // until the AFR one, the only one carrying context=.
        do {
            afr = server.takeRequest().getPath();
        } while (!afr.contains("context="));
        // zoneid is the frame_url's trailing zoneid= completed with zone 7, listenerid comes from
        // OblenoParams l1, and context comes from the break.
        assertTrue(afr, afr.startsWith("/www/delivery/afr.php?zoneid=7&") && afr.contains("listenerid=l1&") && afr.endsWith("context=c2"));

        ActivityController<OblenoCompanionDisplayActivity> display = Robolectric.buildActivity(OblenoCompanionDisplayActivity.class, started[0]).setup();
        WebView ad = display.get().findViewById(R.id.obleno__img_ad);
        // The creative served for the AFR URL is loaded as data into the ad WebView.
        assertEquals(CREATIVE, shadowOf(ad).getLastLoadData().data);
        assertEquals(View.VISIBLE, display.get().findViewById(R.id.obleno__frame).getVisibility());

        // The display closes by itself once the break ends, and the test waits for that rather
        // than finishing it.
        await(() -> display.get().isFinishing());
    }

    private Station station(String stream) {
        return new StationJsonMarshaller().fromJson("[{\"id\":\"s1\",\"name\":\"Radio One\",\"description\":\"\","
                + "\"streams\":[{\"uri\":\"" + server.url(stream) + "\",\"format\":\"AAC\"}],\"logos\":[],"
                + "\"colours\":{\"primary\":{\"r\":1,\"g\":2,\"b\":3},\"secondary\":{\"r\":4,\"g\":5,\"b\":6}}}]").get(0);
    }

    private static OblenoConfiguration configuration(String zones) {
        return new OblenoConfiguration(new OblenoZonesJsonMarshaller().fromJson(zones), new OblenoParams("l1"));
    }

    /** An ICY stream: 16 bytes of audio, then the metadata block of a break with the given context, then audio. */
    private static MockResponse icyStream(String context) {
        String title = String.format(BREAK, context);
        // ICY metadata length counts 16-byte blocks: the c1 title is 86 bytes, 86/16+1 gives 6
        // blocks or 96 zero-padded bytes, and the length byte is 6; a title of an exact multiple
        // gets one spare block.
        byte[] metadata = Arrays.copyOf(title.getBytes(StandardCharsets.UTF_8), (title.length() / 16 + 1) * 16);
        Buffer body = new Buffer().write(new byte[16]).writeByte(metadata.length / 16).write(metadata);
        // Each 17-byte chunk is 16 audio bytes plus a zero length byte, an empty metadata block,
        // keeping the stream in step with icy-metaint 16.
        for (int i = 0; i < 100; i++) {
            body.write(new byte[17]);
        }
        return new MockResponse().setHeader("icy-metaint", "16").setBody(body);
    }
}
