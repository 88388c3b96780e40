package com.amazonaws.mobileconnectors.lex.interactionkit.utils;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): the audio encodings the bot accepts.
 */
public enum AudioEncoding {
    LPCM, OPUS
}
