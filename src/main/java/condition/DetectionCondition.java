/*
 * A single check, isSatisfied, that a spec's configuration is complete enough.
 */
package condition;

/**
 * The configuration a detection method needs, read from an interaction spec; a detector is only
 * built from it when it is satisfied.
 */
public interface DetectionCondition {
    boolean isSatisfied();
}
