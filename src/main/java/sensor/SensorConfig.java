/*
 * Pairs a sensor type with its sampling settings and builds such pairs from settings XML. Every
 * element child of every given container becomes one config, in document order.
 */
package sensor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * One sensor to sample and its settings. In the settings XML each child element of a sensors
 * container is a sensor named by its wire name, holding frequency and latency elements, e.g.
 * {@code <sensors><gyroscope><frequency>30</frequency><latency>0</latency></gyroscope></sensors>};
 * an unknown name gives a config without a sensor type.
 */
public class SensorConfig {
    public final SensorType sensorType;
    public final SensorSettings settings;

    public SensorConfig(SensorType sensorType, SensorSettings settings) {
        this.sensorType = sensorType;
        this.settings = settings;
    }

    public static List<SensorConfig> parseSensors(NodeList containers) {
        List<SensorConfig> configs = new ArrayList<>();
        for (int i = 0; i < containers.getLength(); i++) {
            NodeList sensors = containers.item(i).getChildNodes();
            for (int j = 0; j < sensors.getLength(); j++) {
                Node sensor = sensors.item(j);
                // Skips whitespace text and comments between sensor elements, which also keeps the
                // Element casts below valid.
                if (sensor.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                SensorType type = null;
                // Matches the element name against each wire name exactly, case included. The scan
                // has no break, but the three wire names differ, so at most one matches.
                for (SensorType candidate : SensorType.values()) {
                    if (candidate.wireName.equals(sensor.getNodeName())) {
                        type = candidate;
                    }
                }
                configs.add(new SensorConfig(type, new SensorSettings(
                        number((Element) sensor, "frequency"), number((Element) sensor, "latency"))));
            }
        }
        return configs;
    }

    private static int number(Element sensor, String tag) {
        NodeList values = sensor.getElementsByTagName(tag);
        // Reads the first descendant with that tag at any depth, e.g. " 30 " gives 30 after trim.
        // A missing tag gives 0, while text that isn't an integer throws NumberFormatException out
        // of parseSensors.
        return values.getLength() == 0 ? 0 : Integer.parseInt(values.item(0).getTextContent().trim());
    }
}
