/*
 * Each setter stores its argument in the public field of the same name.
 */
package com.amazonaws.services.lexrts.model;

import java.io.InputStream;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): a request with recorded speech for the bot.
 */
public class PostContentRequest {
    public String botName;
    public String botAlias;
    public String userId;
    public String accept;
    public String contentType;
    public InputStream inputStream;

    public void setBotName(String botName) {
        this.botName = botName;
    }

    public void setBotAlias(String botAlias) {
        this.botAlias = botAlias;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}
