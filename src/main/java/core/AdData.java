package core;

/**
 * What an ad event is about (an ad break...); it describes itself in toString.
 */
public interface AdData {
}
