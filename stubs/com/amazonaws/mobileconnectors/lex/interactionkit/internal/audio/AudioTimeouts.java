package com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): how long a recording waits for speech and how long speech may
 * last, in milliseconds.
 */
public class AudioTimeouts {
    private final int noSpeechTimeout;
    private final int maxSpeechTimeout;

    public AudioTimeouts(int noSpeechTimeout, int maxSpeechTimeout) {
        this.noSpeechTimeout = noSpeechTimeout;
        this.maxSpeechTimeout = maxSpeechTimeout;
    }

    public int getNoSpeechTimeout() {
        return noSpeechTimeout;
    }

    public int getMaxSpeechTimeout() {
        return maxSpeechTimeout;
    }
}
