/*
 * Feeds MetricsManager a stream title that carries ad break data and follows the break from start
 * to end. The metadata value loses its ad data, listeners hear AD_BREAK_STARTED with the ad id,
 * and the break's interactive URL is fetched from a MockWebServer. The returned shake request
 * becomes a detector on the sonar client. Advancing the main looper by the break's duration then
 * produces AD_BREAK_ENDED.
 */
package obleno.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ads.AdBreak;
import app.settings.SdkSettings;
import core.AdEventData.AdEventType;
import metadata.StreamMetadata;

@RunWith(RobolectricTestRunner.class)
public class MetricsManagerTest {

    @Test
    public void anAdBreakInTheStreamMetadataRunsItsLengthAndFetchesItsInteractiveInfo() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"requests\":[{\"interactionType\":\"shake\","
                + "\"actionType\":{\"type\":\"webView\",\"params\":{\"url\":\"http://127.0.0.1/offer\"}}}]}"));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            SdkSettings.instance = null;
            SdkSettings.getInstance().loadSettings(app);
            MetricsManager metrics = new MetricsManager(app, null);
            final List<AdEvent> heard = new ArrayList<>();
            AdEvent.Listener listener = new AdEvent.Listener() {
                public void notifyListeners(AdEvent event) { heard.add(event); }
            };
            // Listeners are stored as weak references; the test keeps its own reference in
            // listener.
            metrics.listeners.add(new WeakReference<>(listener));

            StreamMetadata metadata = new StreamMetadata("StreamTitle", null);
            Base64.Encoder base64 = Base64.getEncoder();
            // The adwData marker and the comma-separated Base64 key=value fields after it are
            // removed from the title; the remainder, "Artist - Song ", stays as the value.
            metadata.value = "Artist - Song adwData=" + base64.encodeToString("duration=30000".getBytes(StandardCharsets.UTF_8))
                    + "," + base64.encodeToString("adId=a1".getBytes(StandardCharsets.UTF_8))
                    + "," + base64.encodeToString(("interactiveUrl=" + server.url("/selection")).getBytes(StandardCharsets.UTF_8));
            metrics.handleMetadata(metadata);
            ShadowLooper.idleMainLooper();

            assertEquals("Artist - Song ", metadata.value);
            assertEquals(AdEventType.AD_BREAK_STARTED, heard.get(0).eventType);
            assertEquals("a1", ((AdBreak) heard.get(0).adData).adInfo);
            assertEquals("/selection", server.takeRequest().getPath());
            // The interactive info arrives from a network fetch, so it is polled for up to 100 x
            // 50 ms = 5 seconds.
            for (int i = 0; i < 100 && metrics.currentAdBreak.interactiveInfo == null; i++) {
                Thread.sleep(50);
            }
            assertNotNull(metrics.currentAdBreak.interactiveInfo);
            // The fetched shake request becomes one detector on the sonar client.
            assertEquals(1, metrics.sonarClient.detectors.size());

            // Advancing the main looper by the 30000 ms duration ends the break, and only the
            // start and end events are heard.
            ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(AdEventType.AD_BREAK_ENDED, heard.get(heard.size() - 1).eventType);
            assertEquals(2, heard.size());
        } finally {
            server.shutdown();
        }
    }
}
