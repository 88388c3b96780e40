/*
 * Builds, through its static create, a NativeShakeDetector for the given context and request that
 * samples the sensors of the default shake spec rather than any configured one; the private
 * constructor keeps the class from being instantiated.
 */
package app.detector;

import android.content.Context;

import app.interaction.InteractionDetector;
import app.interaction.InteractionSpec;
import motion.TapDetector;
import obleno.ad.AdRequest;
import types.InteractionType;

/**
 * The shake detector that runs beside a server detector. The GR service it is configured for is
 * not part of the SDK, so it samples the device's sensors of the default shake spec.
 */
public final class GrServiceDetectors {

    private GrServiceDetectors() {
    }

    public static InteractionDetector create(Context context, AdRequest config, TapDetector detector) {
        return new NativeShakeDetector(context, config, InteractionSpec.defaultFor(InteractionType.SHAKE).sensors);
    }
}
