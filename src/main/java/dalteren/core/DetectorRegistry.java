/*
 * Picks a detector by testing the method in a fixed order: speech methods first, then a null
 * method, then the shake spec from the settings; every remaining method ends in a native shake
 * detector.
 */
package dalteren.core;

import android.content.Context;

import app.detector.GrServiceDetectors;
import app.detector.NativeShakeDetector;
import app.detector.ServerDetector;
import app.interaction.InteractionSpec;
import app.interaction.TimerCallback;
import app.settings.SdkSettings;
import detection.DetectionMethod;
import detection.ShakeDetection;
import detection.SpeechDetection;
import motion.TapDetector;
import obleno.ad.AdRequest;
import obleno.provider.ServerClient;
import speech.SpeechDetector;
import types.InteractionType;

/**
 * Builds the detector for a detection method: shakes on the device's sensors (or beside the GR
 * service), speech through SpeechDetector, and interactions without a method on the server.
 */
public final class DetectorRegistry {

    private DetectorRegistry() {
    }

    /** The detector, or null when the method's detector can't be built. */
    public static TimerCallback create(DetectionMethod method, Context context, AdRequest request) {
        if (method instanceof SpeechDetection) {
            return SpeechDetector.create(context, request, (SpeechDetection) method);
        }
        // instanceof is false for null, so a null method reaches this test and gets the server
        // poller.
        if (method == null) {
            return new ServerDetector(ServerClient.create(context), request);
        }
        InteractionSpec shake = SdkSettings.getInstance().findDetectionInfo(InteractionType.SHAKE);
        // GR_SERVICE takes this path only when the configured shake spec holds a TapDetector;
        // otherwise it falls through like NATIVE, SHAKE and TAP.
        if (method == ShakeDetection.GR_SERVICE && shake != null && shake.detector instanceof TapDetector) {
            return GrServiceDetectors.create(context, request, (TapDetector) shake.detector);
        }
        // Sensors come from the configured shake spec when it has a list, or else from the default
        // spec.
        return new NativeShakeDetector(context, request, shake != null && shake.sensors != null
                ? shake.sensors : InteractionSpec.defaultFor(InteractionType.SHAKE).sensors);
    }
}
