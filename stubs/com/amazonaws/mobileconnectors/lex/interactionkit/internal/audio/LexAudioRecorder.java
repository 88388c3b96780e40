package com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): a recorder. It records nothing: its stream is empty.
 */
public class LexAudioRecorder {
    private volatile boolean cancelled;

    public InputStream getConsumerStream() {
        return new ByteArrayInputStream(new byte[0]);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
