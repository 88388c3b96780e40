package com.amazonaws.services.lexrts.model;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): a request with recorded speech for the bot.
 */
public class PostContentRequest {
}
