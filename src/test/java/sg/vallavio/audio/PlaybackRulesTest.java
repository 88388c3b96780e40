/*
 * Exercises three audio rules with in-memory fakes: HLS tag metadata pushed through a proxied
 * Player2 into MusicPlayer2's song and ad streams, QueueHelper moves and removals read back from
 * the content provider, and the stream token StreamAuthentication appends, verified as an
 * HMAC-signed JWT.
 */
package sg.vallavio.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.util.Base64;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.HmacKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.subjects.PublishSubject;
import sg.vallavio.audio.bass.Player2;
import sg.vallavio.common.data.Song;
import sg.vallavio.config.PlayQueueJsonMarshaller;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.R;

@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {

    @Test
    public void hlsTagsBecomeTheSongOnAirOrTheAdMetadata() {
        PublishSubject<String> metadata = PublishSubject.create();
        // The proxy implements Player2 by answering getMetadataObservable with the subject and
        // every other call with null; a call to a method returning a primitive would therefore
        // throw NullPointerException.
        Player2 player = (Player2) Proxy.newProxyInstance(Player2.class.getClassLoader(), new Class<?>[]{Player2.class},
                (proxy, method, args) -> method.getName().equals("getMetadataObservable") ? metadata : null);
        MusicPlayer2 musicPlayer = new MusicPlayer2(player, RuntimeEnvironment.getApplication());
        List<Song> songs = new ArrayList<>();
        List<String> ads = new ArrayList<>();
        // Subscribing before any onNext matters, because a PublishSubject does not replay earlier
        // items.
        musicPlayer.getSongsObservable().subscribe(songs::add);
        musicPlayer.getOblenoMetadataObservable().subscribe(ads::add);
        MetadataProcessHelper helper = new MetadataProcessHelper();

        // The helper's parsed result is pushed as if the player had emitted it; the url attribute
        // carries the song fields that the assertions below read as artist A and track T.
        metadata.onNext(helper.processExtinfMetadata("#EXTINF:10,title=\"A - T\",url=\"%7B%22current_song%22%3A%7B%22id%22%3A%22x1%22%2C%22artist%22%3A%22A%22%2C%22track%22%3A%22T%22%7D%7D\""));
        metadata.onNext(helper.processExtinfMetadata("#EXTINF:10,title=\"ad\",comment=\"adwData='ctx=abc'\""));

        assertEquals("A", songs.get(0).getArtist());
        assertEquals("T", songs.get(0).getTrack());
        assertEquals("an ad carries no song", "empty.song.id", songs.get(1).getId());
        // The ad metadata arrives with the single quotes around ctx=abc removed.
        assertEquals(Arrays.asList("adwData=ctx=abc"), ads);
    }

    @Test
    public void theQueueHelperStoresMovesAndRemovals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getString(R.string.contentprovider_authority);
        PlayQueueItem a = item("a"), b = item("b"), c = item("c");
        PlayQueue queue = new PlayQueue(a.getId(), Arrays.asList(a, b, c));
        // The queue is written under id ad-1, the same id the observable below gives QueueHelper,
        // so its writes land on this row.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getUserPlayQueueUri(authority),
                new PlayQueueJsonMarshaller()).store("ad-1", queue);
        QueueHelper helper = new QueueHelper(app, authority, Observable.just(new PlayQueueWithId("ad-1", queue)));

        helper.moveToPosition(queue, c, 0);
        // Each check reads back through PlayQueueObservable, so it tests what reached the provider
        // rather than the in-memory queue.
        PlayQueue moved = stored(authority);
        assertEquals(Arrays.asList("c", "a", "b"), titles(moved));

        // The removal starts from the moved queue, where a is still current; in c, a, b the item
        // after a is b.
        helper.removeFromQueue(moved, a);
        PlayQueue removed = stored(authority);
        assertEquals(Arrays.asList("c", "b"), titles(removed));
        assertEquals("the current item's removal plays the next", b.getId(), removed.getCurrentPlayingItemId());
    }

    @Test
    public void theStreamTokenIsASignedShortLivedJwtForTheStation() throws Exception {
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 7);
        // The 32-byte key is handed over as URL-safe Base64 without line breaks; verifying below
        // with the raw bytes shows the class decodes it back to the same key.
        StreamAuthentication auth = new StreamAuthentication("station-org", Base64.encodeToString(key, Base64.URL_SAFE | Base64.NO_WRAP));

        // Two URIs: one without a query, whose only parameter becomes the token, and one whose
        // existing query must be kept.
        Uri plain = auth.appendTokenForStreamUri(Uri.parse("http://127.0.0.1/live.aac"));
        Uri withQuery = auth.appendTokenForStreamUri(Uri.parse("http://127.0.0.1/live.aac?x=1"));

        assertTrue(withQuery.toString().startsWith("http://127.0.0.1/live.aac?x=1&authtoken="));
        JsonWebSignature jws = new JsonWebSignature();
        jws.setCompactSerialization(plain.getQueryParameter("authtoken"));
        jws.setKey(new HmacKey(key));
        assertTrue(jws.verifySignature());
        assertEquals("JWT", jws.getHeader("typ"));
        JwtClaims claims = JwtClaims.parse(jws.getPayload());
        assertEquals("station-org", claims.getClaimValue("oid"));
        assertNotNull(claims.getJwtId());
        // Seconds left until expiry: a token issued for 600 s a moment ago gives about 599, so the
        // range allows up to ten seconds between issuing and this check.
        long lifetime = claims.getExpirationTime().getValue() - System.currentTimeMillis() / 1000;
        assertTrue(String.valueOf(lifetime), lifetime > 590 && lifetime <= 600);
    }

    private static PlayQueueItem item(String title) throws Exception {
        return new PlayQueueItem("pl1", "Podcast", new PlaylistItem(title, "", new URL("http://127.0.0.1/" + title + ".mp3"), null, null, null, 0, true), null);
    }

    /**
     * Reads the first map the provider-backed observable emits and picks the queue stored under
     * ad-1.
     */
    private static PlayQueue stored(String authority) {
        return new PlayQueueObservable(authority).create(RuntimeEnvironment.getApplication().getContentResolver()).toBlocking().first().get("ad-1");
    }

    private static List<String> titles(PlayQueue queue) {
        List<String> titles = new ArrayList<>();
        for (PlayQueueItem item : queue.getQueueItems()) {
            titles.add(item.getPlaylistItem().getTitle());
        }
        return titles;
    }
}
