package com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): hears a recording task.
 */
public interface AudioRecordingTaskListener {
}
