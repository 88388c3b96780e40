package com.amazonaws.services.lexrts;

import com.amazonaws.services.lexrts.model.PostContentRequest;
import com.amazonaws.services.lexrts.model.PostContentResult;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): sends speech to a bot.
 */
public interface AmazonLexRuntime {
    PostContentResult postContent(PostContentRequest request);
}
