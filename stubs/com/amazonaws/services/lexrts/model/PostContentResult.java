package com.amazonaws.services.lexrts.model;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): the bot's answer: what it understood of the speech.
 */
public class PostContentResult {
    private final String inputTranscript;

    public PostContentResult(String inputTranscript) {
        this.inputTranscript = inputTranscript;
    }

    public String getInputTranscript() {
        return inputTranscript;
    }
}
