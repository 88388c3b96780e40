package com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): runs a recorder until cancelled; there is nothing to record.
 */
public class AudioRecordingTask {
    public final LexAudioRecorder recorder;
    public final AudioRecordingTaskListener listener;

    public AudioRecordingTask(LexAudioRecorder recorder, AudioRecordingTaskListener listener) {
        this.recorder = recorder;
        this.listener = listener;
    }

    public void execute(Void... params) {
    }

    public boolean cancel(boolean mayInterrupt) {
        recorder.cancel();
        return true;
    }
}
