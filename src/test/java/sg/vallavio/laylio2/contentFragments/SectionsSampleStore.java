package sg.vallavio.laylio2.contentFragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;

import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.SelectedItemJsonMarshaller;
import sg.vallavio.config.DJsJsonMarshaller;
import sg.vallavio.config.EventJsonMarshaller;
import sg.vallavio.config.FeedsJsonMarshaller;
import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.PhotoAlbumJsonMarshaller;
import sg.vallavio.config.ProductJsonMarshaller;
import sg.vallavio.config.ProgrammeJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.photos.PhotoAlbumsActivity;
import sg.vallavio.service.RadioactiveMusicService;

/**
 * Stores the API replacement's sample (stubs/apiserver/data) as the sync would: product p1, its
 * stations with s1 selected, and the DJs, events, feeds, photo albums and programmes of p1 and s1;
 * lets the player screens bind the music service, as the system would.
 */
public final class SectionsSampleStore {
    private static final String DATA = "stubs/apiserver/data/org1/p1/";

    private SectionsSampleStore() {
    }

    public static void store(Application context) throws IOException {
        // Picasso.get() needs its provider, which the app's start creates on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, RadioactiveMusicService.class),
                Robolectric.buildService(RadioactiveMusicService.class).create().get().onBind(null));
        ContentResolver resolver = context.getContentResolver();
        String authority = context.getString(R.string.contentprovider_authority);
        store(resolver, RadioactiveContentProvider.getProductsUri(authority), new ProductJsonMarshaller(), "p1", read("product.json"));
        store(resolver, RadioactiveContentProvider.getStationsUri(authority), new StationJsonMarshaller(), "p1",
                "[" + read("s1/station.json") + "," + read("s2/station.json") + "]");
        new ContentProviderHelper<>(resolver, RadioactiveContentProvider.getSelectedItemUri(authority),
                new SelectedItemJsonMarshaller()).store("p1", new SelectedItem("s1", "s1", "", null, PlaybackType.STATION));
        store(resolver, RadioactiveContentProvider.getDJsUri(authority), new DJsJsonMarshaller(), "s1", read("s1/djs.json"));
        store(resolver, RadioactiveContentProvider.getEventsUri(authority), new EventJsonMarshaller(), "p1", read("events.json"));
        store(resolver, RadioactiveContentProvider.getFeedsUri(authority), new FeedsJsonMarshaller(), "p1", read("feeds.json"));
        store(resolver, RadioactiveContentProvider.getPhotoAlbumsUri(authority), new PhotoAlbumJsonMarshaller(), "p1", read("photoalbums.json"));
        store(resolver, RadioactiveContentProvider.getProgrammesUri(authority), new ProgrammeJsonMarshaller(), "s1", read("s1/programmes.json"));
    }

    private static <T> void store(ContentResolver resolver, Uri uri, JsonMarshaller<T> marshaller, String key, String json) {
        new ContentProviderHelper<>(resolver, uri, marshaller).store(key, marshaller.fromJson(json));
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(DATA + file)), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the loaders have delivered what the condition waits for. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Assert.assertTrue(condition.getAsBoolean());
    }

    /**
     * A player screen around one main-screen tab (the main screen's tab pager comes with its own
     * part), as PhotoAlbumsActivity is around its list.
     */
    public static class TabHost extends PhotoAlbumsActivity {
        private static Fragment tab;

        public static TabHost show(Fragment fragment) {
            tab = fragment;
            return Robolectric.buildActivity(TabHost.class).setup().get();
        }

        @Override
        public Fragment getChildFragment() {
            return tab;
        }
    }
}
