package app.geo;

/**
 * Who a geo activation starts the first action of (the DalteRen engine, see GeoActivationTask).
 */
public interface AdListener {
}
