/*
 * A list preloaded with InteractionSpec.defaultFor specs for shake, tap, speech and dialog, in
 * that order.
 */
package app.interaction;

import types.InteractionType;

import java.util.ArrayList;

public final class DefaultInteractionSpecs extends ArrayList<InteractionSpec> {
    public DefaultInteractionSpecs() {
        this.add(InteractionSpec.defaultFor(InteractionType.SHAKE));
        this.add(InteractionSpec.defaultFor(InteractionType.TAP));
        this.add(InteractionSpec.defaultFor(InteractionType.SPEECH));
        this.add(InteractionSpec.defaultFor(InteractionType.DIALOG));
    }
}
