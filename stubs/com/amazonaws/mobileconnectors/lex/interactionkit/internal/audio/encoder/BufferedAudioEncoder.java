package com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.encoder;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): buffers what the encoder it wraps writes.
 */
public class BufferedAudioEncoder implements AudioEncoder {
    public final AudioEncoder encoder;

    public BufferedAudioEncoder(AudioEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public String getMediaType() {
        return encoder.getMediaType();
    }
}
