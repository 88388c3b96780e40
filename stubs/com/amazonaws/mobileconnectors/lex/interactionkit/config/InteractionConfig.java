package com.amazonaws.mobileconnectors.lex.interactionkit.config;

import com.amazonaws.mobileconnectors.lex.interactionkit.utils.AudioEncoding;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): the bot talked to, with the recording's defaults (16-bit PCM,
 * the voice activity thresholds).
 */
public class InteractionConfig {
    public final String botName;
    public final String botAlias;

    public InteractionConfig(String botName, String botAlias) {
        this.botName = botName;
        this.botAlias = botAlias;
    }

    public AudioEncoding getAudioEncoding() {
        return AudioEncoding.LPCM;
    }

    public float getLrtThreshold() {
        return 50f;
    }

    public int getStartPointingThreshold() {
        return 10;
    }

    public int getEndPointingThreshold() {
        return 50;
    }
}
