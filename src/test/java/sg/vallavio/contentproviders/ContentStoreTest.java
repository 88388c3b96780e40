/*
 * Tests the provider-backed JSON store: ContentProviderHelper writes parsed stations under a
 * parent id, and StationsObservable reads them back either once as a map or, through a
 * LoaderManager, again after every store. It also checks host rewriting by a DomainMapper and that
 * a row written without compression fails to parse.
 */
package sg.vallavio.contentproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.DomainMapper;
import sg.vallavio.config.ConfigParserException;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;

@RunWith(RobolectricTestRunner.class)
public class ContentStoreTest {

    /**
     * Both the stream and the logo point at old.example.com, which the domain-mapping test
     * rewrites.
     */
    private static final String STATIONS_JSON = "[{\"id\":\"s1\",\"name\":\"Radio One\",\"description\":\"\","
            + "\"streams\":[{\"uri\":\"http://old.example.com/live\",\"format\":\"AAC\"}],"
            + "\"logos\":[{\"url\":\"http://old.example.com/logo.png\",\"width\":100,\"height\":100}],"
            + "\"colours\":{\"primary\":{\"r\":1,\"g\":2,\"b\":3},\"secondary\":{\"r\":4,\"g\":5,\"b\":6}}}]";

    private ContentResolver resolver;
    private String authority;
    private List<Station> stations;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        authority = context.getString(R.string.contentprovider_authority);
        stations = new StationJsonMarshaller().fromJson(STATIONS_JSON);
    }

    @Test
    public void storedStationsAreReadBackThroughTheObservable() {
        new ContentProviderHelper<>(resolver, RadioactiveContentProvider.getStationsUri(authority),
                new StationJsonMarshaller()).store("p1", stations);

        // The observable emits a map from parent id to its stations; toBlocking().first() takes
        // the first such map.
        Map<String, List<Station>> stored = new StationsObservable(authority).create(resolver).toBlocking().first();

        assertEquals(Collections.singleton("p1"), stored.keySet());
        assertEquals("Radio One", stored.get("p1").get(0).getName());
    }

    @Test
    public void screensSeeTheStoredStationsAgainAfterEachSync() throws InterruptedException {
        // Loader-based selection needs a live activity and its LoaderManager; results are
        // delivered on the main looper.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<List<Station>> seen = new ArrayList<>();
        new StationsObservable(authority).selectByParentId("p1", activity, LoaderManager.getInstance(activity))
                .subscribe(seen::add);
        ContentProviderHelper<List<Station>> helper = new ContentProviderHelper<>(resolver,
                RadioactiveContentProvider.getStationsUri(authority), new StationJsonMarshaller());

        // Each store is awaited before the next, so the two loads arrive in order: first the
        // stations, then the empty list.
        helper.store("p1", stations);
        waitForLoads(seen, 1);
        helper.store("p1", new ArrayList<>());
        waitForLoads(seen, 2);

        assertEquals("s1", seen.get(0).get(0).getId());
        assertTrue(seen.get(1).isEmpty());
    }

    /**
     * Gives loads up to 100 rounds of 20 ms real time, about 2 s, idling the main looper each
     * round; the exact count check also fails if an extra load arrived.
     */
    private static void waitForLoads(List<?> seen, int count) throws InterruptedException {
        for (int i = 0; i < 100 && seen.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, seen.size());
    }

    @Test
    public void domainMappingRewritesTheHostsInStoredJson() {
        DomainMapper mapper = new DomainMapper(Collections.singletonMap(
                Uri.parse("http://old.example.com"), Uri.parse("http://new.example.com")));
        ContentProviderHelper<List<Station>> helper = new ContentProviderHelper<>(resolver,
                RadioactiveContentProvider.getStationsUri(authority), new StationJsonMarshaller(), mapper);

        helper.store("p1", stations);

        // The second check requires no old host anywhere, so the logo URL must be rewritten as
        // well as the stream.
        String json = helper.getJson("p1");
        assertTrue(json.contains("new.example.com/live"));
        assertTrue(!json.contains("old.example.com"));
    }

    @Test
    public void aRowThatIsNotCompressedIsAConfigParserException() {
        Uri uri = RadioactiveContentProvider.getStationsUri(authority);
        // The row is inserted straight through the resolver as plain UTF-8 bytes, bypassing the
        // helper's own writing.
        ContentValues values = new ContentValues();
        values.put(SQL.ID_COLUMN_NAME, "p1");
        values.put(SQL.JSON_COLUMN_NAME, STATIONS_JSON.getBytes(StandardCharsets.UTF_8));
        resolver.insert(uri, values);

        ContentProviderHelper<List<Station>> helper = new ContentProviderHelper<>(resolver, uri, new StationJsonMarshaller());
        // Reading it through the helper must fail as ConfigParserException rather than any other
        // exception type.
        assertThrows(ConfigParserException.class, () -> helper.get("p1"));
    }
}
