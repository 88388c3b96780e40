/*
 * Exercises the companion view through its listener. The first test loads a URL into a WebView
 * child and then clears it, expecting "will load" followed by "out of context". The second test
 * builds an ad whose CompanionAd comes from a parsed VAST Companion element with a static PNG
 * served by MockWebServer. It then checks that loadFromAd fetches the image, shows it in an
 * ImageView, reports the display and tracks one impression through the ad's session.
 */
package com.obleno.sdk.companionView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.awaitIdle;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

import ad.AdData;
import session.AdSession;
import vast.creative.CompanionAd;

@RunWith(RobolectricTestRunner.class)
public class OblenoCompanionViewTest {

    /** What the display activity hears: a creative URL loads in a WebView; an empty load ends it. */
    @Test
    public void aUrlLoadsInAWebViewAndAnEmptyLoadTakesTheViewOutOfContext() {
        List<String> events = new ArrayList<>();
        OblenoCompanionView view = new OblenoCompanionView(RuntimeEnvironment.getApplication());
        view.setCompanionListener(new OblenoCompanionListener() {
            @Override
            public void onCompanionViewWillLoadAd(OblenoCompanionView companionView) {
                events.add("will load");
            }

            @Override
            public void onCompanionViewOutOfContext(OblenoCompanionView companionView) {
                events.add("out of context");
            }
        });

        // Loading a URL is expected to add a WebView as the first child and put the view in
        // LOADING; idling the main looper runs the posted listener call.
        view.loadUrl("http://ads.example/creative.html");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://ads.example/creative.html", shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl());
        assertEquals(OblenoCompanionView.LoadState.LOADING, view.state);

        // clear() removes the child view and drops the resource URL, and the listener hears this
        // as out of context.
        view.clear();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, view.getChildCount());
        assertNull(view.getCompanionResourceURL());
        assertEquals(List.of("will load", "out of context"), events);
    }

    /** A VAST companion's static image is fetched, shown and its impression tracked. */
    @Test
    public void anAdsStaticCompanionImageIsFetchedShownAndTracked() throws Exception {
        MockWebServer server = new MockWebServer();
        // A real PNG is served so that the image fetch can decode it.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        String vast = "<VAST><Ad id='a1'><InLine><Creatives><Creative><CompanionAds><Companion width='300' height='250'>"
                + "<StaticResource creativeType='image/png'>" + server.url("/banner.png") + "</StaticResource>"
                + "</Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>";
        Element companion = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(vast.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("Companion").item(0);
        AdData ad = new AdData();
        // The CompanionAd is built from the parsed Companion element; its width attribute of 300
        // is expected on staticResource.
        ad.companionAd = new CompanionAd(companion, "a1", null);
        ad.session = new AdSession();
        List<String> tracked = new ArrayList<>();
        // The session's tracker records each event's name, so after display exactly one
        // "AdImpression" is expected.
        ad.session.tracker = event -> tracked.add(event.name);
        List<String> shown = new ArrayList<>();
        OblenoCompanionView view = new OblenoCompanionView(RuntimeEnvironment.getApplication());
        view.setCompanionListener(new OblenoCompanionListener() {
            @Override
            public void onCompanionViewDidDisplayAd(OblenoCompanionView companionView) {
                shown.add(companionView.getCompanionResourceURL());
            }
        });

        view.loadFromAd(ad, null);
        // awaitIdle waits until the display callback has recorded the resource URL.
        awaitIdle(() -> !shown.isEmpty());

        assertEquals(List.of(server.url("/banner.png").toString()), shown);
        // The static image is expected in an ImageView, kept as activeView.
        assertTrue(view.activeView instanceof ImageView);
        assertEquals(List.of("AdImpression"), tracked);
        assertEquals(300, ad.companionAd.staticResource.width);
        server.shutdown();
    }
}
