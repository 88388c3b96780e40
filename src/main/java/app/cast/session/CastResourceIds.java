/*
 * Holds one integer resource identifier for the feature highlight pulse alpha.
 */
package app.cast.session;

public final class CastResourceIds {
    public static final int cast_libraries_material_featurehighlight_pulse_base_alpha = 2131427334;
}
