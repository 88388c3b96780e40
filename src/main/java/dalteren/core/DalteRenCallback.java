package dalteren.core;

/**
 * Marks who hears the DalteRen engine's detectors and actions.
 */
public interface DalteRenCallback {
}
