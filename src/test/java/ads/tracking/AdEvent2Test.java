/*
 * Checks AdEvent2.load: a tracking URL with macros is requested once, with the macros filled by
 * digits, and an empty URL is not fired, so load reports false.
 */
package ads.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdEvent2Test {

    @Test
    public void loadFiresTheTrackingUrlOnceWithItsMacrosFilled() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(200));
        server.start();
        try {
            // The URL carries two placeholder styles, [TIMESTAMP] and {random}; the path regex
            // below requires both to be replaced by digits.
            AdEvent2 tracker = new AdEvent2(server.url("/track?ts=[TIMESTAMP]&cb={random}").toString(), "t1");

            // load reports true when the request was made.
            assertTrue(tracker.load(new TrackingEvent("start")));

            assertEquals(1, server.getRequestCount());
            String path = server.takeRequest().getPath();
            assertTrue(path, path.matches("/track\\?ts=\\d+&cb=\\d+"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void anEmptyUrlIsNotFired() {
        // An empty URL gives false and no request, even with a null tracking id.
        assertFalse(new AdEvent2("", null).load(new TrackingEvent("start")));
    }
}
