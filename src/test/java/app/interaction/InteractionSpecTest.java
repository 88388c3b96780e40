/*
 * Checks that InteractionSpec.parseAll turns the children of an sdk-interactive-ads-variables
 * element into specs. Known kinds get their type, detection method, detector and sensor settings.
 * Comments and unknown elements are skipped, and specs missing required values fall back to
 * defaults.
 */
package app.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.companion.XmlParser;
import config.SpeechDetectorConfig;
import detection.ShakeDetection;
import detection.SpeechDetection;
import motion.ShakeDetector;
import sensor.SensorType;
import types.InteractionType;

@RunWith(RobolectricTestRunner.class)
public class InteractionSpecTest {

    private static List<InteractionSpec> parse(String specs) throws Exception {
        // Wraps the given spec elements in the root element before XmlParser.parseNodes reads
        // them.
        return InteractionSpec.parseAll(XmlParser.parseNodes(
                "<sdk-interactive-ads-variables>" + specs + "</sdk-interactive-ads-variables>"));
    }

    @Test
    public void specsParseIntoTheirDetectors() throws Exception {
        List<InteractionSpec> specs = parse(
                "<sdk-ad-interaction-shake><detector>shake</detector><threshold>14</threshold>"
                        + "<sensors><gyroscope><frequency>30</frequency><latency>0</latency></gyroscope></sensors>"
                        + "</sdk-ad-interaction-shake>"
                        + "<!-- comment --><sdk-ad-interaction-speech><detector>google</detector>"
                        + "<botName>b</botName><botAlias>a</botAlias><identityPoolId>p</identityPoolId>"
                        + "<region>eu-west-1</region></sdk-ad-interaction-speech>"
                        + "<sdk-ad-interaction-wave/>");

        // The comment node and the unknown wave element produce no spec, which leaves two.
        assertEquals(2, specs.size());
        InteractionSpec shake = specs.get(0);
        assertEquals(InteractionType.SHAKE, shake.type);
        assertEquals(ShakeDetection.SHAKE, shake.detectionMethod);
        // The threshold text 14 becomes the detector's float threshold.
        assertEquals(14f, ((ShakeDetector) shake.detector).threshold, 0f);
        assertEquals(SensorType.GYROSCOPE, shake.sensors.get(0).sensorType);
        // The gyroscope entry keeps its frequency of 30.
        assertEquals(30, shake.sensors.get(0).settings.frequency);

        InteractionSpec speech = specs.get(1);
        assertEquals(SpeechDetection.GOOGLE, speech.detectionMethod);
        // The speech spec's detector is a SpeechDetectorConfig that carries the region text.
        assertEquals("eu-west-1", ((SpeechDetectorConfig) speech.detector).region);
    }

    @Test
    public void invalidSpecsFallBackToTheirDefault() throws Exception {
        List<InteractionSpec> specs = parse(
                // a shake detector without its threshold, a speech spec without its bot, a dialog
                "<sdk-ad-interaction-shake><detector>shake</detector>"
                        + "<sensors><gyroscope><frequency>30</frequency></gyroscope></sensors></sdk-ad-interaction-shake>"
                        + "<sdk-ad-interaction-speech><detector>google</detector></sdk-ad-interaction-speech>"
                        + "<sdk-ad-interaction-dialog><detector>native</detector></sdk-ad-interaction-dialog>");

        // Without a threshold, the shake spec drops to the NATIVE method with no detector, and its
        // sensor reverts to a linear accelerometer in place of the gyroscope.
        assertEquals(ShakeDetection.NATIVE, specs.get(0).detectionMethod);
        assertEquals(SensorType.LINEAR_ACCELEROMETER, specs.get(0).sensors.get(0).sensorType);
        assertNull(specs.get(0).detector);
        // A speech spec with no bot fields likewise falls back to NATIVE.
        assertEquals(SpeechDetection.NATIVE, specs.get(1).detectionMethod);
        assertEquals(InteractionType.DIALOG, specs.get(2).type);
        // A dialog spec is typed DIALOG but gets no detection method, even though a detector is
        // named.
        assertNull(specs.get(2).detectionMethod);
        // The second default spec lists two sensors.
        assertTrue(new DefaultInteractionSpecs().get(1).sensors.size() == 2);
    }
}
