/*
 * Sends a direct selection request through ServerClient and checks how the answer is delivered to
 * a SensorListener. A JSON answer is parsed into a DalteRenResponse whose interactive requests
 * keep the interaction type, parameters, tracking events, callbacks and web-view action. A 404
 * answer arrives as an object whose text begins with the HTTP status. fetch() turns the callback
 * into a blocking call through a one-slot queue.
 */
package obleno.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;

import obleno.ad.AdRequest;
import obleno.core.SensorEvent;
import obleno.protocol.DalteRenResponse;
import obleno.protocol.DirectSelectionRequest;
import sensor.callback.SensorListener;
import sensor.data.SensorReading;
import types.AdType;
import types.InteractionType;

public class ServerClientTest {

    private static final String INTERACTIVE_INFO = "{\"requests\":[{\"interactionType\":\"shake\","
            + "\"params\":{\"initialInactivityTimeInMillis\":\"0\"},"
            + "\"trackingEvents\":[{\"detected\":\"http://127.0.0.1/d\"}],"
            + "\"callbacks\":{\"started\":{\"title\":\"Shake now\"}},"
            + "\"actionType\":{\"type\":\"webView\",\"params\":{\"url\":\"http://127.0.0.1/offer\"}}}]}";

    private static Object fetch(MockWebServer server) throws Exception {
        // Holds one answer; with a capacity of 1, only the first callback's answer can be added.
        final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(1);
        DirectSelectionRequest request = new DirectSelectionRequest();
        request.url = server.url("/selection").toString();
        ServerClient.create(null).request(request, new SensorListener() {
            // A successful fetch arrives as a list whose first entry is returned, and the test
            // casts it to DalteRenResponse.
            public void onSensorList(ArrayList<SensorReading> list) { answers.add(list.get(0)); }
            public void onEvent(SensorEvent event) { answers.add(event); }
        });
        // Returns null if nothing arrives within 10 seconds.
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void theDirectSelectionAnswerBecomesTheAdsInteractiveRequests() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two responses are queued for the two fetches, in order: the JSON for the first and a 404
        // for the second.
        server.enqueue(new MockResponse().setBody(INTERACTIVE_INFO));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            AdRequest request = ((DalteRenResponse) fetch(server)).interactiveInfo.requests.get(0);
            assertEquals(InteractionType.SHAKE, request.errorInfo.interactionType);
            assertEquals("0", request.errorInfo.values.get("initialInactivityTimeInMillis"));
            assertEquals("http://127.0.0.1/d", request.errorInfo.events.get(0).get("detected"));
            assertEquals("Shake now", request.errorInfo.callbacks.get("started").get("title"));
            assertEquals(AdType.WEB_VIEW, request.adResponse.adType);
            assertEquals("http://127.0.0.1/offer", request.adResponse.params.get("url"));

            // The failed fetch answers with an object whose text begins with the status, "HTTP
            // 404".
            assertTrue(fetch(server).toString().startsWith("HTTP 404"));
        } finally {
            server.shutdown();
        }
    }
}
