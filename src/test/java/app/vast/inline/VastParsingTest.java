/*
 * Checks that VAST XML becomes inline and wrapper ad models. Each test parses one of two fixture
 * documents into a DOM with `ad`, which takes its `Ad` element. It hands that element to
 * `InlineVast2Ad`, `InlineAdResponse` or `WrapperParser`, then reads creatives, companions and
 * trackers back. Trackers held in raw lists go through `url`, which casts them to `AdEvent2`.
 */
package app.vast.inline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.tracking.AdEvent2;
import app.companion.XmlParser;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import model.AdModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import tracking.ErrorTracker;
import vast.creative.ClickCreative;
import vast.creative.CompanionAd;
import vast.creative.LinearCreative;

@RunWith(RobolectricTestRunner.class)
public class VastParsingTest {

    /**
     * A single wrapper ad that points on to another tag through `VASTAdTagURI`. It carries its own
     * error, impression, start tracking and click tracking, so the wrapper's trackers can be
     * checked apart from the inline ad's.
     */
    static final String WRAPPER = "<VAST version=\"3.0\"><Ad id=\"w1\"><Wrapper><AdSystem>Net</AdSystem>"
            + "<VASTAdTagURI>http://127.0.0.1/inline.xml</VASTAdTagURI><Error>http://127.0.0.1/wrapper-error</Error>"
            + "<Impression>http://127.0.0.1/wrapper-imp</Impression><Creatives><Creative><Linear><TrackingEvents>"
            + "<Tracking event=\"start\">http://127.0.0.1/wrapper-start</Tracking></TrackingEvents><VideoClicks>"
            + "<ClickTracking id=\"wc\">http://127.0.0.1/wrapper-click</ClickTracking></VideoClicks></Linear></Creative>"
            + "</Creatives></Wrapper></Ad></VAST>";

    /**
     * One linear audio creative of "00:00:30" and one companion creative. The start event is
     * written "Start" and the companion event "creativeView", so lookups by lower-case keys show
     * that event names are matched in lower case.
     */
    static final String INLINE = "<VAST version=\"3.0\"><Ad id=\"a1\"><InLine><AdSystem>Srv</AdSystem><AdTitle>Spot</AdTitle>"
            + "<Impression>http://127.0.0.1/imp</Impression><Error>http://127.0.0.1/error</Error><Creatives>"
            + "<Creative><Linear><Duration>00:00:30</Duration><TrackingEvents>"
            + "<Tracking event=\"Start\">http://127.0.0.1/start</Tracking><Tracking event=\"complete\">http://127.0.0.1/complete</Tracking>"
            + "</TrackingEvents><VideoClicks><ClickThrough>http://127.0.0.1/landing</ClickThrough>"
            + "<ClickTracking id=\"c1\">http://127.0.0.1/click</ClickTracking></VideoClicks><MediaFiles>"
            + "<MediaFile type=\"audio/mpeg\" delivery=\"progressive\" bitrate=\"128\" width=\"0\" height=\"0\">http://127.0.0.1/ad.mp3</MediaFile>"
            + "</MediaFiles></Linear></Creative><Creative><CompanionAds><Companion width=\"300\" height=\"250\">"
            + "<StaticResource creativeType=\"image/png\">http://127.0.0.1/banner.png</StaticResource>"
            + "<CompanionClickThrough>http://127.0.0.1/go</CompanionClickThrough><TrackingEvents>"
            + "<Tracking event=\"creativeView\">http://127.0.0.1/view</Tracking></TrackingEvents></Companion></CompanionAds>"
            + "</Creative></Creatives></InLine></Ad></VAST>";

    /**
     * Encodes the fixture as UTF-8 bytes, parses it, and returns the `Ad` child of the root, which
     * is the element every parser under test takes.
     */
    static Element ad(String vast) throws Exception {
        Element root = XmlParser.parseDocument(new ByteArrayInputStream(vast.getBytes(StandardCharsets.UTF_8)));
        return XmlParser.getChildElement(root, "Ad", true);
    }

    /**
     * Tracking-event maps yield raw list entries, so each entry is cast to `AdEvent2` to read its
     * URL. A different stored type fails with a ClassCastException.
     */
    static String url(Object tracker) {
        return ((AdEvent2) tracker).url;
    }

    @Test
    public void anInlineAdParsesToItsCreativeCompanionAndTrackingEvents() throws Exception {
        InlineVast2Ad inline = new InlineVast2Ad(ad(INLINE));

        // Only the linear creative lands in `ads`; the companion creative is counted separately in
        // `companionAds`.
        assertEquals(1, inline.ads.size());
        LinearCreative linear = (LinearCreative) inline.ads.get(0);
        // The duration "00:00:30" reads as 30, that is, in seconds.
        assertEquals(30, linear.getDuration());
        assertEquals("http://127.0.0.1/ad.mp3", linear.getMediaFiles().get(0).url);
        assertEquals(128, linear.getMediaFiles().get(0).bitrate);
        assertEquals("http://127.0.0.1/landing", linear.getClickThroughs().get(0));
        assertEquals("http://127.0.0.1/click", linear.getClickTrackings().get(0).url);
        // The XML names this event "Start", yet it is found under "start".
        assertEquals("http://127.0.0.1/start", url(((ArrayList<?>) linear.getTrackingEvents().get("start")).get(0)));
        assertEquals("http://127.0.0.1/complete", url(((ArrayList<?>) linear.getTrackingEvents().get("complete")).get(0)));

        assertEquals(1, inline.companionAds.size());
        CompanionAd companion = inline.companionAds.get(0);
        assertEquals(CompanionAd.ResourceType.STATIC_RESOURCE, companion.resourceType);
        assertEquals("http://127.0.0.1/banner.png", companion.resourceUrl);
        assertEquals("image/png", companion.staticResource.creativeType);
        assertEquals("http://127.0.0.1/go", companion.getClickThrough());
        // The `Companion` element has no id, so this id is the enclosing `Ad`'s "a1".
        assertEquals("a1", companion.id);
        assertEquals("http://127.0.0.1/view", url(((ArrayList<?>) companion.getTrackingEvents().get("creativeview")).get(0)));

        assertEquals("http://127.0.0.1/imp", inline.getImpressions().get(0).url);
        assertEquals("http://127.0.0.1/error", inline.getErrors().get(0).url);
        // With one media file and one click-through, both lookups given null return those single
        // URLs.
        assertEquals("http://127.0.0.1/ad.mp3", inline.getPlaybackUrl(null));
        assertEquals("http://127.0.0.1/landing", inline.getAdUrl(null));
    }

    @Test
    public void adParametersWithAPercentSignThatIsNoEscapeLeaveTheAdWithoutParameters() throws Exception {
        // Puts "100% music" into `AdParameters` ahead of the impression. The "%" is followed by a
        // space and so is no escape.
        InlineAdResponse response = new InlineAdResponse(ad(INLINE.replace("<Impression>", "<AdParameters>100% music</AdParameters><Impression>")));

        AdModel model = (AdModel) response.toAds(null).get(0);

        assertEquals("Spot", model.adTitle);
        // The title still parses while the parameters are dropped to null, so one bad field does
        // not fail the whole ad.
        assertNull(model.adParameters);
    }

    @Test
    public void aWrapperAdGivesItsTagUriErrorAndTrackings() throws Exception {
        WrapperParser wrapper = new WrapperParser(ad(WRAPPER));

        assertEquals("http://127.0.0.1/inline.xml", wrapper.getAdTagUri());
        // The wrapper's own error URL becomes an `ErrorTracker` marked as coming from a wrapper.
        assertTrue(((ErrorTracker) wrapper.getErrors().get(0)).wrapper);
        assertEquals("http://127.0.0.1/wrapper-imp", wrapper.getImpressions().get(0).url);
        ClickCreative linear = (ClickCreative) wrapper.ads.get(0);
        assertEquals("http://127.0.0.1/wrapper-start", url(((ArrayList<?>) linear.getTrackingEvents().get("start")).get(0)));
        // The wrapper's click tracking is read from the parser itself rather than from its
        // creative.
        assertEquals("http://127.0.0.1/wrapper-click", wrapper.getClickTrackings().get(0).url);
        assertEquals("Net", wrapper.getAdSystem());
    }
}
