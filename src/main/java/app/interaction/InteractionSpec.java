/*
 * Describes one interaction type with its sensors, a detection method and an optional condition
 * object, built either from an XML element or from fixed defaults. parseAll walks the element
 * children of the first node and builds a spec from each through the Node constructor. It then
 * checks that each spec is usable for its type and puts the defaultFor spec in its place when it
 * is not. Children whose name yields no type are left out. Neither of the two list-taking
 * constructors stores its confidence argument.
 */
package app.interaction;

import condition.DetectionCondition;
import config.SpeechDetectorConfig;
import detection.DetectionMethod;
import detection.ShakeDetection;
import detection.SpeechDetection;
import logging.LogLevel;
import logging.Logger;
import util.LogHelper;
import motion.ShakeDetector;
import motion.TapDetector;
import sensor.SensorConfig;
import sensor.SensorSettings;
import sensor.SensorType;
import types.InteractionType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InteractionSpec {
    public InteractionType type;
    public DetectionMethod detectionMethod;
    public DetectionCondition detector;
    public List<SensorConfig> sensors;

    public InteractionSpec(InteractionType type, double confidence, List<SensorConfig> sensors) {
        this.type = type;
        this.sensors = sensors;
    }

    public InteractionSpec(InteractionType type, double confidence, List<SensorConfig> sensors, DetectionMethod detection) {
        this.type = type;
        this.sensors = sensors;
        this.detectionMethod = detection;
    }

    /**
     * The list must have a first node; if it has none, root is null and the loop throws a
     * NullPointerException.
     */
    public static List<InteractionSpec> parseAll(NodeList nl) {
        List<InteractionSpec> list = new ArrayList<>();

        Node root = nl.item(0);
        for (int i = 0; i < root.getChildNodes().getLength(); i++) {
            Node node = root.getChildNodes().item(i);
            // Only element nodes (DOM type 1) are read; text and comment nodes between elements
            // are skipped.
            if (node.getNodeType() != 1) {
                continue;
            }

            InteractionSpec spec = new InteractionSpec(node);
            if (spec.type != null) {
                boolean fix;
                switch (spec.type) {
                    case TAP:
                    case SHAKE:
                        // TAP and SHAKE need a detection method and at least one sensor. The Node
                        // constructor sets a method only for SHAKE and SPEECH, so a parsed TAP
                        // spec always falls back to the default here.
                        fix = spec.detectionMethod == null || spec.sensors == null || spec.sensors.size() == 0;
                        if (fix) {
                            break;
                        }
                        switch ((ShakeDetection) spec.detectionMethod) {
                            case NATIVE:
                                fix = false;
                                break;
                            case TAP:
                            case SHAKE:
                                // A null detector, which is what remains when its constructor
                                // threw, counts as unusable, just like one whose isSatisfied
                                // returns false.
                                fix = spec.detector == null || !spec.detector.isSatisfied();
                                break;
                            default:
                                fix = true;
                                break;
                        }
                        break;
                    case SPEECH:
                        // Speech needs no sensors, only a method; NATIVE is accepted as is, and
                        // GOOGLE needs a satisfied condition.
                        if (spec.detectionMethod == null) {
                            fix = true;
                            break;
                        }
                        switch ((SpeechDetection) spec.detectionMethod) {
                            case NATIVE:
                                fix = false;
                                break;
                            case GOOGLE:
                                fix = spec.detector == null || !spec.detector.isSatisfied();
                                break;
                            default:
                                fix = true;
                                break;
                        }
                        break;
                    case DIALOG:
                        // A DIALOG spec read from XML is always replaced by the default, as is any
                        // type not listed above.
                        fix = true;
                        break;
                    default:
                        fix = true;
                        break;
                }

                if (fix) {
                    // the message describes the default that replaces the invalid spec
                    spec = defaultFor(spec.type);
                    StringBuilder log = LogHelper.newBuilder("Failed to create ");
                    log.append(InteractionSpec.class.getSimpleName());
                    log.append(" of type ");
                    // Because spec was already replaced, the type and method logged come from the
                    // default; TAP's default has no method, so that part of the message is empty.
                    log.append(spec.type);
                    log.append(" with detection method ");
                    log.append(spec.detectionMethod != null ? spec.detectionMethod.toString() : "");
                    log.append(". ");
                    log.append("Switching to default ");

                    Logger.log(LogLevel.ERRORS, InteractionSpec.class.getSimpleName(), log.toString());
                }
                // The result follows the XML child order, with one entry per element that has a
                // known type.
                list.add(spec);
            }
        }

        return list;
    }

    /**
     * Builds a new spec with new sensor lists on every call, so changes to one returned spec never
     * reach another. SHAKE uses the linear accelerometer with NATIVE detection. TAP uses the
     * accelerometer and gyroscope with no method. SPEECH uses NATIVE with no sensors, and DIALOG
     * has neither. Any other type returns null.
     */
    public static InteractionSpec defaultFor(InteractionType type) {
        InteractionSpec spec = null;
        switch (type) {
            case SHAKE:
                spec = new InteractionSpec(
                    InteractionType.SHAKE,
                    0.3,
                    new ArrayList<SensorConfig>() {{
                        add(new SensorConfig(SensorType.LINEAR_ACCELEROMETER, new SensorSettings(60, 0)));
                    }},
                    ShakeDetection.NATIVE
                );
                break;

            case TAP:
                spec = new InteractionSpec(
                    InteractionType.TAP,
                    0.3,
                    new ArrayList<SensorConfig>() {{
                        add(new SensorConfig(SensorType.ACCELEROMETER, new SensorSettings(60, 0)));
                        add(new SensorConfig(SensorType.GYROSCOPE, new SensorSettings(30, 0)));
                    }}
                );
                break;

            case SPEECH:
                spec = new InteractionSpec(InteractionType.SPEECH, 0.0, null, SpeechDetection.NATIVE);
                break;

            case DIALOG:
                spec = new InteractionSpec(InteractionType.DIALOG, 0.0, null);
                break;

            default:
                break;
        }
        return spec;
    }

    /**
     * Only elements named sdk-ad-interaction-<name> are read. The prefix is 19 characters long and
     * is cut off, so sdk-ad-interaction-shake passes "shake" to fromName. Any other name leaves
     * every field null.
     */
    public InteractionSpec(Node node) {
        String nodeName = node.getNodeName();
        if (nodeName.startsWith("sdk-ad-interaction-")) {
            type = InteractionType.fromName(nodeName.substring(19));
            Element e = (Element) node;
            // An empty or non-numeric confidencyLevel throws out of this constructor and, through
            // it, out of parseAll.
            if (e.getElementsByTagName("confidencyLevel").getLength() > 0) {
                // parsed but not kept
                Double.valueOf(e.getElementsByTagName("confidencyLevel").item(0).getChildNodes().item(0).getTextContent());
            }
            sensors = SensorConfig.parseSensors(e.getElementsByTagName("sensors"));

            // Only the first detector element's text is used, and for types other than SHAKE and
            // SPEECH the method stays null.
            if (type != null && e.getElementsByTagName("detector").getLength() != 0) {
                String detectionMethod = e.getElementsByTagName("detector").item(0).getTextContent();
                switch (type) {
                    case SHAKE:
                        this.detectionMethod = ShakeDetection.fromName(detectionMethod);
                        break;

                    case SPEECH:
                        this.detectionMethod = SpeechDetection.fromName(detectionMethod);
                        break;
                }

                // If the method is null, switching on it throws, and a condition constructor may
                // throw as well. The catch swallows either case and leaves detector null, so
                // parseAll then uses the default. A SHAKE type with the TAP method gets a
                // TapDetector.
                try {
                    switch (type) {
                        case SHAKE:
                            switch ((ShakeDetection) this.detectionMethod) {
                                case SHAKE:
                                    detector = new ShakeDetector(e);
                                    break;
                                case NATIVE:
                                    detector = null;
                                    break;
                                case TAP:
                                    detector = new TapDetector(e);
                                    break;
                                default:
                                    break;
                            }
                            break;

                        case SPEECH:
                            switch ((SpeechDetection) this.detectionMethod) {
                                case NATIVE:
                                    detector = null;
                                    break;
                                case GOOGLE:
                                    detector = new SpeechDetectorConfig(e);
                                    break;
                                default:
                                    break;
                            }
                            break;

                        default:
                            break;
                    }
                } catch (Throwable t) {
                }
            }
        }
    }
}
