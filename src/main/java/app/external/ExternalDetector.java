/*
 * Only passes its context and request up to InteractionDetector and, being abstract, is used only
 * through subclasses.
 */
package app.external;

import android.content.Context;

import app.interaction.InteractionDetector;
import obleno.ad.AdRequest;

/**
 * A detector whose detections come from outside the SDK; they raise no alert and stop no other
 * detector.
 */
public abstract class ExternalDetector extends InteractionDetector {

    public ExternalDetector(Context context, AdRequest config) {
        super(context, config);
    }
}
