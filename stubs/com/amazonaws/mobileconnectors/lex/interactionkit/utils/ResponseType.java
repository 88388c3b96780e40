package com.amazonaws.mobileconnectors.lex.interactionkit.utils;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): the form of the bot's answer.
 */
public enum ResponseType {
    TEXT
}
