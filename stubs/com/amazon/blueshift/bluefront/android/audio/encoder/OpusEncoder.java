package com.amazon.blueshift.bluefront.android.audio.encoder;

import com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.encoder.AudioEncoder;

/**
 * Stand-in for Amazon's Opus encoder (not served): only its MIME type; it encodes nothing.
 */
public class OpusEncoder implements AudioEncoder {
    @Override
    public String getMediaType() {
        return "audio/x-cbr-opus-with-preamble; preamble-size=0; bit-rate=256000; frame-size-milliseconds=4";
    }
}
