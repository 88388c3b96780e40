package sg.vallavio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.SdkSettings;
import obleno.AppConfig2;
import sg.vallavio.audio.ExoStreamPlayer;
import sg.vallavio.common.data.StreamFormat;

/**
 * The music service sets up the ad SDK's metrics core; its zero config (served here) turns pings
 * on, so a stream the player starts is decorated and pinged.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamMetricsTest {

    @Test
    public void aStreamStartedByThePlayerIsDecoratedAndPinged() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/zc/")) {
                    return new MockResponse().setBody("<config><sdk-metrics-enabled>true</sdk-metrics-enabled><sdk-metrics-url>"
                            + server.url("/ping") + "</sdk-metrics-url></config>");
                }
                return new MockResponse().setBody(request.getPath().startsWith("/ping") ? "" : "audio");
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppConfig2.metrics = null;
            SdkSettings.zeroConfigUrl = server.url("/zc/").toString();
            Robolectric.buildService(RadioactiveMusicService.class).create();

            assertEquals("/zc/" + app.getPackageName() + ".xml", server.takeRequest(10, TimeUnit.SECONDS).getPath());
            for (int i = 0; i < 100 && !SdkSettings.getInstance().metricsEnabled; i++) {
                Thread.sleep(50);
            }
            new ExoStreamPlayer(app).playStream(Uri.parse(server.url("/live.aac").toString()), StreamFormat.AAC);
            shadowOf(Looper.getMainLooper()).idle();

            RecordedRequest stream = server.takeRequest(10, TimeUnit.SECONDS);
            RecordedRequest ping = server.takeRequest(10, TimeUnit.SECONDS);
            if (stream.getPath().startsWith("/ping")) {
                RecordedRequest first = stream;
                stream = ping;
                ping = first;
            }
            assertTrue(stream.getPath(), stream.getPath().startsWith("/live.aac?") && stream.getPath().contains("aw_0_1st.version="));
            assertTrue(stream.getPath(), stream.getPath().contains("aw_0_req.bundleId=" + app.getPackageName()));
            assertTrue(ping.getPath(), ping.getPath().startsWith("/ping?") && ping.getPath().contains("aw_0_1st.version="));
        } finally {
            AppConfig2.notifyStreamStopped();
            AppConfig2.metrics = null;
            SdkSettings.zeroConfigUrl = null;
            server.shutdown();
        }
    }
}
