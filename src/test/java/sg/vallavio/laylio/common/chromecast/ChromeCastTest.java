/*
 * Exercises `ChromeCastHelper` against the shared `CastContext` under Robolectric. The tests cover
 * playing a station on a connected device, loading a stored play queue onto the remote client and
 * mirroring a reorder there, and showing that a destroyed screen's helper stops getting cast-state
 * updates. Cast states are gathered by subscribing to the helper's observable before the device is
 * connected.
 */
package sg.vallavio.laylio.common.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Observable;
import sg.vallavio.ObservableOps;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.audio.QueueHelper;
import sg.vallavio.config.PlayQueueJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.PodcastSampleStore;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.playqueue.PlayQueueActivity;
import sg.vallavio.utils.SelectedItemHelper;

@RunWith(RobolectricTestRunner.class)
public class ChromeCastTest {

    private Application app;
    private String authority;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The authority builds every content-provider URI the helpers read and write.
        authority = app.getString(R.string.contentprovider_authority);
    }

    @Test
    public void aStationPlaysOnTheDeviceOnceConnected() {
        // One station with a single AAC stream and plain colours, taken as the first element of
        // the parsed array.
        Station station = new StationJsonMarshaller().fromJson("[{\"id\":\"s1\",\"name\":\"Radio One\",\"description\":\"\","
                + "\"streams\":[{\"uri\":\"http://127.0.0.1/s1.aac\",\"format\":\"AAC\"}],\"logos\":[],"
                + "\"colours\":{\"primary\":{\"r\":1,\"g\":2,\"b\":3},\"secondary\":{\"r\":4,\"g\":5,\"b\":6}}}]").get(0);
        ChromeCastHelper helper = new ChromeCastHelper(app);
        List<Integer> castStates = new ArrayList<>();
        // Records every cast state the helper emits, in order.
        helper.getCastStateObservable().subscribe(castStates::add);
        CastContext castContext = CastContext.getSharedInstance(app);
        // The options come from the provider that the manifest names.
        assertEquals("YOUR_CAST_APP_ID", castContext.getCastOptions().getApplicationId());

        // The device is connected before `play`, so the station goes straight to the remote
        // client.
        castContext.connectDevice();
        helper.play(station);

        RemoteMediaClient remote = castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        // An initial -1 comes before connecting, then 4 (`CastState.CONNECTED`) once the device
        // connects.
        assertEquals(Arrays.asList(-1, 4), castStates);
        // The stream URI gains an authtoken query before it is cast; the message shows the actual
        // id if this fails.
        assertTrue(remote.getMediaInfo().getContentId(), remote.getMediaInfo().getContentId().startsWith("http://127.0.0.1/s1.aac?authtoken="));
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, remote.getPlayerState());
    }

    @Test
    public void theQueueGoesToTheDeviceAndAMovedItemMovesThere() throws Exception {
        PlayQueueItem first = episode("ep1");
        PlayQueueItem second = episode("ep2");
        PlayQueueItem third = episode("ep3");
        // The queue's current item is `first`, and the order is first, second, third.
        PlayQueue queue = new PlayQueue(first.getId(), Arrays.asList(first, second, third));
        // Storing the queue for "user1" lets `PlayQueueObservable` emit it to the `QueueHelper`
        // built below.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getUserPlayQueueUri(authority),
                new PlayQueueJsonMarshaller()).store("user1", queue);
        Observable<String> userIds = Observable.just("user1");
        Observable<PlayQueueWithId> queues = ObservableOps.toPlayQueueWithId(new PlayQueueObservable(authority).create(app.getContentResolver()), userIds);
        CastContext castContext = CastContext.getSharedInstance(app);
        castContext.connectDevice();
        // This constructor takes explicit collaborators, so the helper reads the queue for "user1"
        // from the store just filled.
        ChromeCastHelper helper = new ChromeCastHelper(castContext, new SelectedItemHelper(app, "p1", authority),
                new QueueHelper(app, authority, queues), userIds, authority, app.getContentResolver());
        RemoteMediaClient remote = castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient();

        helper.play(queue);
        // Idling the main looper runs the posted queue load before the remote queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(first.getId(), second.getId(), third.getId()), queueItemIds(remote));
        // The item playing on the device is matched by the queue-item id kept in its metadata.
        assertEquals(first.getId(), remote.getCurrentItem().getMedia().getMetadata().getString(ChromeCastHelper.KEY_CAST_PLAY_QUEUE_ITEM_ID));

        // Moving the last item to index 0 should turn [first, second, third] into [third, first,
        // second] on the device.
        helper.changeItemToPosition(third, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(third.getId(), first.getId(), second.getId()), queueItemIds(remote));
    }

    @Test
    public void aClosedPlayerScreensHelperNoLongerHearsTheCastContext() {
        // Binds the music service so the activity's setup can complete.
        PodcastSampleStore.bindMusicService(app);
        ActivityController<PlayQueueActivity> screen = Robolectric.buildActivity(PlayQueueActivity.class).setup();
        List<Integer> castStates = new ArrayList<>();
        screen.get().getChromeCastHelper().getCastStateObservable().subscribe(castStates::add);

        // The screen is fully destroyed before the device connects, so the connection must not
        // reach the old subscription and the list stays at its initial -1.
        screen.pause().stop().destroy();
        CastContext.getSharedInstance(app).connectDevice();

        assertEquals(Arrays.asList(-1), castStates);
    }

    /**
     * Reads the ids in the device's queue order from each item's metadata.
     */
    private static List<String> queueItemIds(RemoteMediaClient remote) {
        List<String> ids = new ArrayList<>();
        for (MediaQueueItem item : remote.getMediaStatus().getQueueItems()) {
            ids.add(item.getMedia().getMetadata().getString(ChromeCastHelper.KEY_CAST_PLAY_QUEUE_ITEM_ID));
        }
        return ids;
    }

    /**
     * Builds a podcast episode in playlist "pl1" whose audio and image URLs are derived from
     * `name`; every other field is fixed.
     */
    private static PlayQueueItem episode(String name) throws Exception {
        return new PlayQueueItem("pl1", "Podcast", new PlaylistItem(name, "", new URL("http://127.0.0.1/" + name + ".mp3"),
                new URL("http://127.0.0.1/" + name + ".png"), null, null, 0, true), null);
    }
}
