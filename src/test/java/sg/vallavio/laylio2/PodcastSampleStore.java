/*
 * Test helper made only of static methods. store builds each record from a JSON file under DATA
 * with the matching marshaller and writes it through a ContentProviderHelper bound to that
 * record's provider URI, keyed by product or station id. bindMusicService and adId serve tests
 * that go on to drive the player screens over those records.
 */
package sg.vallavio.laylio2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.robolectric.Robolectric;

import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.SelectedItemJsonMarshaller;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.common.data.UserProfileJsonMarshaller;
import sg.vallavio.config.PlaylistJsonMarshaller;
import sg.vallavio.config.ProductJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.helpers.AdvertisingIdHelper;
import sg.vallavio.service.RadioactiveMusicService;
import sg.vallavio.service.RadioactiveServiceClient;

/**
 * Stores the API replacement's sample (stubs/apiserver/data) as the sync would: product p1, its
 * stations with s1 selected, the podcasts of p1 and of s1, and the listener's profile; and binds the
 * music service.
 */
public final class PodcastSampleStore {
    /**
     * Relative to the working directory; the trailing slash lets read append a file name or a
     * subfolder path such as s1/station.json.
     */
    private static final String DATA = "stubs/apiserver/data/org1/p1/";

    private PodcastSampleStore() {
    }

    /** Returns the product's podcasts. */
    public static List<Playlist> store(Context context) throws IOException {
        // Picasso.get() needs its provider, which the app's start creates on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The authority comes from the app's string resource, so every URI built from it reaches
        // the same provider the screens query.
        String authority = context.getString(R.string.contentprovider_authority);
        new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getProductsUri(authority),
                new ProductJsonMarshaller()).store("p1", new ProductJsonMarshaller().fromJson(read("product.json")));
        // The two station files are joined into one JSON array text, s1 first, and stored together
        // under the product key p1.
        new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getStationsUri(authority),
                new StationJsonMarshaller()).store("p1", new StationJsonMarshaller().fromJson(
                        "[" + read("s1/station.json") + "," + read("s2/station.json") + "]"));
        // Parsed once, then both stored and returned, so callers check the screens against the
        // same playlists that went into the store.
        List<Playlist> playlists = new PlaylistJsonMarshaller().fromJson(read("audioplaylists.json"));
        ContentProviderHelper<List<Playlist>> playlistStore = new ContentProviderHelper<>(context.getContentResolver(),
                RadioactiveContentProvider.getPlaylistsUri(authority), new PlaylistJsonMarshaller());
        playlistStore.store("p1", playlists);
        // The station's own podcasts go through the same playlists URI as the product's, but under
        // the station key s1.
        playlistStore.store("s1", new PlaylistJsonMarshaller().fromJson(read("s1/audioplaylists.json")));
        new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getSelectedItemUri(authority),
                new SelectedItemJsonMarshaller()).store("p1", new SelectedItem("s1", "s1", "", null, PlaybackType.STATION));
        // The profile holds the id that adId returns, so a test that keys the play queue by adId
        // matches the stored profile.
        new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getUserProfileUri(authority),
                new UserProfileJsonMarshaller()).store("p1", new UserProfile(adId(context)));
        return playlists;
    }

    /**
     * Lets the player screens bind the music service, as the system would, and returns the client
     * that they share.
     */
    public static RadioactiveServiceClient bindMusicService(Application app) {
        // One instance is created here, and its binder is what every later bind to this component
        // receives.
        RadioactiveMusicService service = Robolectric.buildService(RadioactiveMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveMusicService.class),
                service.onBind(null));
        return RadioactiveServiceClient.getInstance();
    }

    /** The listener's id, which keys the play queue. */
    public static String adId(Context context) {
        // Blocks the calling thread until the observable emits its first value.
        return new AdvertisingIdHelper(context).getAdIdObservable().toBlocking().first();
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(DATA + file)), StandardCharsets.UTF_8);
    }
}
