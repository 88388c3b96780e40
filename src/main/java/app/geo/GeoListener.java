package app.geo;

/**
 * The geo activation's listener as the DalteRen engine names it.
 */
public interface GeoListener extends AdListener {
}
