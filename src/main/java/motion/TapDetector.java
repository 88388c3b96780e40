/*
 * Same threshold parsing and positive-threshold condition as ShakeDetector; only the type differs.
 */
package motion;

/**
 * A tap detector's configuration in an interaction spec: the acceleration (m/s²) of a tap on the
 * device, e.g. {@code <threshold>4</threshold>}.
 */
public class TapDetector extends ShakeDetector {

    public TapDetector(org.w3c.dom.Element e) {
        super(e);
    }
}
