package com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.encoder;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): 16-bit linear PCM, which needs no encoding.
 */
public class L16PcmEncoder implements AudioEncoder {
    @Override
    public String getMediaType() {
        return "audio/l16; rate=16000; channels=1";
    }
}
