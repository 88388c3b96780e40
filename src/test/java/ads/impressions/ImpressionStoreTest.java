/*
 * Checks that ImpressionStore keeps its queued impression requests across a save and a reload,
 * restores their order and byte total, and saves again when the sender removes one.
 */
package ads.impressions;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImpressionStoreTest {

    @Test
    public void unsentImpressionsSurviveAReloadAndARemovalIsSaved() throws Exception {
        ImpressionStore.load(RuntimeEnvironment.getApplication());
        for (String url : new String[] {"http://127.0.0.1/imp?a=1", "http://127.0.0.1/imp?a=2"}) {
            ImpressionRequest request = new ImpressionRequest();
            request.url = new URL(url);
            request.added = new Date();
            ImpressionStore.instance.queue.requests.add(request);
        }
        ImpressionStore.save();

        // The in-memory queue and byte total are wiped by hand, so the counts below can only come
        // from what load reads back from storage.
        ImpressionStore.instance.queue = new ImpressionStore.ImpressionQueue();
        ImpressionStore.instance.queueBytes = 0;
        ImpressionStore.load(RuntimeEnvironment.getApplication());
        assertEquals(2, ImpressionStore.size());
        assertEquals("http://127.0.0.1/imp?a=1", ImpressionStore.instance.queue.requests.get(0).url.toString());
        // queueBytes was set to zero above, so this total is the one load recomputes.
        assertEquals(48, ImpressionStore.instance.queueBytes);

        // the sender walks the queue newest first and removes what it sent
        ImpressionStore.ReverseQueueIterator sent = new ImpressionStore.ReverseQueueIterator(ImpressionStore.instance.queue.requests);
        // Walking from the end, the first request returned is the second one added.
        assertEquals("http://127.0.0.1/imp?a=2", ((ImpressionRequest) sent.next()).url.toString());
        // The removal alone must persist, since the queue is replaced again and the reload below
        // still finds only one request.
        sent.remove();
        ImpressionStore.instance.queue = new ImpressionStore.ImpressionQueue();
        ImpressionStore.load(RuntimeEnvironment.getApplication());
        assertEquals(1, ImpressionStore.size());
    }
}
