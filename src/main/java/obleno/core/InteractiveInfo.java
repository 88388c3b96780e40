package obleno.core;

/**
 * The interactive state the engine reports; it keeps none between ads.
 */
public class InteractiveInfo {
}
