/*
 * Reads a threshold from the first threshold descendant of the element, and the condition holds
 * only when it is positive. A missing element gives 0, so the detector is never satisfied.
 */
package motion;

import condition.DetectionCondition;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A shake detector's configuration in an interaction spec: the acceleration (m/s²) over which a
 * movement counts as a shake, e.g. {@code <threshold>12</threshold>}.
 */
public class ShakeDetector implements DetectionCondition {
    public final float threshold;

    public ShakeDetector(Element e) {
        NodeList values = e.getElementsByTagName("threshold");
        // The text is trimmed before parsing. Non-numeric text makes the constructor throw
        // NumberFormatException.
        threshold = values.getLength() == 0 ? 0 : Float.parseFloat(values.item(0).getTextContent().trim());
    }

    @Override
    public boolean isSatisfied() {
        return threshold > 0;
    }
}
