package com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio;

import android.content.Context;

import com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.encoder.AudioEncoder;
import com.amazonaws.mobileconnectors.lex.interactionkit.internal.vad.config.DnnVADConfig;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): builds a recorder (which records nothing).
 */
public class LexAudioRecorderBuilder {

    public LexAudioRecorderBuilder(Context context) {
    }

    /**
     * Ignored in this stub, as are the timeouts and VAD config; the library's builder applies them
     * to the recorder.
     */
    public LexAudioRecorderBuilder audioEncoder(AudioEncoder encoder) {
        return this;
    }

    public LexAudioRecorderBuilder audioTimeouts(AudioTimeouts timeouts) {
        return this;
    }

    public LexAudioRecorderBuilder dnnVADConfig(DnnVADConfig config) {
        return this;
    }

    public LexAudioRecorder build() {
        return new LexAudioRecorder();
    }
}
