/*
 * Robolectric tests of AdRequestManager. The first sends a real request through a MockWebServer
 * and checks the request URL and the ads handed to a SensorListener. The second checks when
 * buildAdRequestUrl refuses to build a URL. tearDown clears the static proxy host and global
 * config that the tests set.
 */
package ads.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import api.AdRequestParams;
import app.network.ProxyConfig;
import config.ServerConfig;
import java.util.ArrayList;
import obleno.AppConfig2;
import obleno.core.SensorEvent;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import podcast.AdResponseItem;
import sensor.callback.SensorListener;
import sensor.data.SensorReading;

@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {

    /**
     * A minimal VAST 4.0 inline ad with a 15-second audio file and one impression URL; the
     * expected AdResponseItem fields are taken from it.
     */
    static final String VAST = "<VAST version=\"4.0\"><Ad id=\"a7\"><InLine><AdSystem>Srv</AdSystem><AdTitle>Spot</AdTitle>"
            + "<Impression>http://ads.obleno.com/imp</Impression><Creatives><Creative><Linear><Duration>00:00:15</Duration>"
            + "<MediaFiles><MediaFile type=\"audio/mpeg\" delivery=\"progressive\" width=\"0\" height=\"0\">http://ads.obleno.com/ad.mp3</MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    /**
     * Collects every reading the listener receives; onEvent ignores events.
     */
    final ArrayList<SensorReading> received = new ArrayList<>();

    final SensorListener listener = new SensorListener() {
        @Override
        public void onSensorList(ArrayList<SensorReading> list) {
            received.addAll(list);
        }

        @Override
        public void onEvent(SensorEvent event) {
        }
    };

    @After
    public void tearDown() {
        ProxyConfig.host = null;
        AppConfig2.config = null;
    }

    /**
     * Builds fresh parameters on each call, so a test can change one field without affecting
     * another.
     */
    static AdRequestParams params() {
        AdRequestParams params = new AdRequestParams();
        params.zoneId = "123";
        params.referrer = "http://station.example/live";
        params.duration = 30;
        params.companionZones = "9";
        params.maxAds = 2;
        return params;
    }

    @Test
    public void anAdRequestBuildsItsUrlWithItsParametersAndDeliversTheAds() throws Exception {
        // the ad server's domain is reached through the proxy setting, on this machine
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(VAST));
        // Bound to the fixed port 8888 instead of a random one; the test sets only a proxy host,
        // not a port.
        server.start(8888);
        try {
            AppConfig2.config = new ServerConfig("ads.obleno.com");
            AppConfig2.config.scheme = "http";
            ProxyConfig.host = "127.0.0.1";
            AdRequestManager manager = new AdRequestManager(RuntimeEnvironment.getApplication(), null);

            manager.requestAd(params(), listener);
            // requestAd does its work on requestThread; joining it for up to ten seconds, then
            // idling the main looper, lets both the request and any main-thread delivery finish
            // before the asserts.
            manager.requestThread.join(10000);
            shadowOf(Looper.getMainLooper()).idle();

            RecordedRequest request = server.takeRequest();
            // Because the request went through a proxy, the request line holds the absolute URL,
            // so the domain and path can be checked directly.
            String url = request.getRequestLine();
            // Zone 123 goes into the path after the VAST version, and duration becomes
            // maxduration; the session id varies, so only its key is matched.
            assertTrue(url, url.startsWith("GET http://ads.obleno.com/vast/4.0/request/123?aw_0_1st.maxduration=30&aw_0_1st.sessionid="));
            // The referrer arrives URL-encoded, and cb is matched by key only because its value
            // changes on every request.
            assertTrue(url, url.contains("&aw_0_1st.companionzones=9&aw_0_1st.referrer=http%3A%2F%2Fstation.example%2Flive&aw_0_1st.maxads=2&aw_0_1st.cb="));
            assertEquals(1, received.size());
            // The listener's list is typed as SensorReading; the ad comes as an AdResponseItem,
            // hence the cast.
            AdResponseItem ad = (AdResponseItem) received.get(0);
            assertEquals("http://ads.obleno.com/ad.mp3", ad.mediaUrl);
            assertEquals("http://ads.obleno.com/imp", ad.impressionUrl);
            // The VAST Duration of 00:00:15 arrives as 15.
            assertEquals(15, ad.duration);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aServerOutsideTheAdDomainOrARequestWithoutReferrerIsNotSent() throws Exception {
        // No network is used here; buildAdRequestUrl is called directly.
        AdRequestManager manager = new AdRequestManager(RuntimeEnvironment.getApplication(), null);
        AppConfig2.config = new ServerConfig("ads.example.com");
        // A server host outside the expected ad domain gives null.
        assertNull(manager.buildAdRequestUrl(params()));

        AppConfig2.config = new ServerConfig("ads.obleno.com");
        AdRequestParams noReferrer = params();
        noReferrer.referrer = null;
        // With the domain accepted, a null referrer alone is enough to give null.
        assertNull(manager.buildAdRequestUrl(noReferrer));
        // A refused build leaves requestUrl unset.
        assertNull(manager.requestUrl);
    }
}
