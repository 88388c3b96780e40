package com.amazonaws.mobileconnectors.lex.interactionkit.internal.vad.config;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): the voice activity detector's thresholds.
 */
public class DnnVADConfig {
    public final float lrtThreshold;
    public final int startPointingThreshold;
    public final int endPointingThreshold;

    public DnnVADConfig(float lrtThreshold, int startPointingThreshold, int endPointingThreshold) {
        this.lrtThreshold = lrtThreshold;
        this.startPointingThreshold = startPointingThreshold;
        this.endPointingThreshold = endPointingThreshold;
    }
}
