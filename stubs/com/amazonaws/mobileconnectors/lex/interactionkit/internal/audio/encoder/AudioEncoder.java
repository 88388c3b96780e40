package com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.encoder;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): an encoder of recorded audio, known by the MIME type of what it
 * writes.
 */
public interface AudioEncoder {
    String getMediaType();
}
