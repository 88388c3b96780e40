/*
 * Runs the config sync end to end against RadioactiveApiServer on a random local port, serving a
 * per-test copy of the sample data so tests can delete or rewrite files. One test drives
 * ManualSyncService and checks the stores and the saved modification epoch; another breaks one
 * source at a time and checks that the sync markers stay unset; the last checks how
 * RadioactiveApiClient reports unreachable hosts, missing data and bad configuration.
 */
package sg.vallavio.laylio.common.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.RadioactiveApiServer;
import sg.vallavio.config.ConfigParserException;
import sg.vallavio.config.DJsJsonMarshaller;
import sg.vallavio.config.ProductJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.djs.DJ;
import sg.vallavio.config.stations.Station;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.integration.RadioactiveApiClient;
import sg.vallavio.integration.RadioactiveApiException;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.helpers.ManualSyncServiceHelper;

/**
 * Syncs against the API replacement in stubs/apiserver, serving a copy of its sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private String authority;
    private SharedPreferences prefs;
    private File data;
    private HttpServer server;
    private URL url;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        authority = context.getString(R.string.contentprovider_authority);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The copy lives in a fresh temporary folder per test, so deletions and edits never reach
        // the sample.
        data = folder.newFolder("data");
        Path sample = new File("stubs/apiserver/data").toPath();
        try (Stream<Path> paths = Files.walk(sample)) {
            // Files.walk lists a directory before its contents, so each directory exists before
            // files are copied into it.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = data.toPath().resolve(sample.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy);
                }
            }
        }
        // Port 0 lets the system choose a free port; the URL is then built from the port actually
        // bound.
        server = RadioactiveApiServer.start(data, 0);
        url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aManualSyncFillsTheStoreAndAnUnchangedEpochFetchesNothing() throws IOException {
        // All three endpoints point at the same local server.
        Intent intent = ManualSyncServiceHelper.createIntent(context).setAction("manual_sync")
                .putExtra("radioactive_endpoint", url.toString())
                .putExtra("obleno_endpoint", url.toString())
                .putExtra("songs_endpoint", url.toString());
        ManualSyncService service = Robolectric.buildIntentService(ManualSyncService.class, intent).create().get();

        // Calling onHandleIntent directly runs the sync on this thread, so the stores are filled
        // when it returns.
        service.onHandleIntent(intent);

        assertEquals("Laylio Sample", store(RadioactiveContentProvider.getProductsUri(authority), new ProductJsonMarshaller()).get("p1").getName());
        List<Station> stations = store(RadioactiveContentProvider.getStationsUri(authority), new StationJsonMarshaller()).get("p1");
        assertEquals("Radio One", stations.get(0).getName());
        assertEquals("Radio Two", stations.get(1).getName());
        ContentProviderHelper<List<DJ>> djs = store(RadioactiveContentProvider.getDJsUri(authority), new DJsJsonMarshaller());
        assertEquals("DJ 2", djs.get("s1").get(1).getName());
        // The saved epoch must equal the newest modification time among org1's files; -1 as the
        // default makes a missing value fail.
        try (Stream<Path> paths = Files.walk(new File(data, "org1").toPath())) {
            assertEquals(paths.filter(Files::isRegularFile).mapToLong(path -> path.toFile().lastModified()).max().getAsLong(),
                    prefs.getLong("last_modified_epoch_millis", -1));
        }

        // Clearing the DJ store and syncing again with unchanged files shows nothing is fetched:
        // the DJs stay absent.
        djs.clear();
        service.onHandleIntent(intent);

        assertNull(djs.getJson("s1"));
    }

    @Test
    public void aFailingOblenoPrayerOrContentTypeStepLeavesTheMarkersUnset() throws IOException {
        // With s2's DJ file gone and the obleno endpoint unreachable, the sync must not record a
        // modification epoch.
        Files.delete(new File(data, "org1/p1/s2/djs.json").toPath());
        URL unreachable = unreachableUrl();
        new LaylioSyncer(context, url, unreachable, url, authority, "p1", "org1").sync();
        assertFalse(prefs.contains("last_modified_epoch_millis"));

        // The prayer-times file is deleted as well, now with every endpoint reachable; the epoch
        // still stays unset.
        Files.delete(new File(data, "org1/p1/s2/prayertimes.json").toPath());
        new LaylioSyncer(context, url, url, url, authority, "p1", "org1").sync();
        assertFalse(prefs.contains("last_modified_epoch_millis"));

        // Restoring prayer times as an empty list leaves only the DJ file missing;
        // database_version stays unset and no DJs are stored for s2.
        Files.write(new File(data, "org1/p1/s2/prayertimes.json").toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        new LaylioSyncer(context, url, url, url, authority, "p1", "org1").sync();
        assertFalse(prefs.contains("database_version"));
        assertNull(store(RadioactiveContentProvider.getDJsUri(authority), new DJsJsonMarshaller()).getJson("s2"));
    }

    @Test
    public void apiErrorsBecomeRadioactiveApiExceptionsOrConfigParserExceptions() throws IOException {
        URL unreachable = unreachableUrl();
        RadioactiveApiClient offline = new RadioactiveApiClient(unreachable, unreachable, unreachable, context);
        // A refused connection surfaces as RadioactiveApiException.
        assertThrows(RadioactiveApiException.class, () -> offline.getProduct("p1"));

        RadioactiveApiClient client = new RadioactiveApiClient(url, url, url, context);
        // For s9 the client returns null rather than throwing.
        assertNull(client.getDJsForStation("s9"));
        // A configuration holding only frame_url makes parsing the obleno zones fail as
        // ConfigParserException.
        Files.write(new File(data, "org1/p1/s1/configuration.json").toPath(),
                "{\"frame_url\":\"http://ads.invalid/frame\"}".getBytes(StandardCharsets.UTF_8));
        assertThrows(ConfigParserException.class, () -> client.getOblenoZones("http://127.0.0.1:8089/stream/tone1.mp3"));
    }

    private <T> ContentProviderHelper<T> store(android.net.Uri uri, sg.vallavio.config.JsonMarshaller<T> marshaller) {
        return new ContentProviderHelper<>(context.getContentResolver(), uri, marshaller);
    }

    /**
     * Binds a free port and closes it again, so nothing in this test listens there and connections
     * to it are refused.
     */
    private static URL unreachableUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return new URL("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }
}
