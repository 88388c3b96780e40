package com.amazonaws.services.lexrts;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.services.lexrts.model.PostContentRequest;
import com.amazonaws.services.lexrts.model.PostContentResult;

/**
 * Stand-in for Amazon Lex (interaction kit, not served): it reaches no service and answers as a bot that understood
 * nothing (an empty transcript), unless a test gives it the transcript to answer with.
 */
public class AmazonLexRuntimeClient implements AmazonLexRuntime {
    private static volatile String answer = "";

    public AmazonLexRuntimeClient(CognitoCredentialsProvider credentials, ClientConfiguration configuration) {
    }

    /** For tests: the transcript the next requests get. */
    public static void answerWith(String transcript) {
        answer = transcript;
    }

    @Override
    public PostContentResult postContent(PostContentRequest request) {
        // Ignores the request and its credentials, unlike the library's client; the static
        // transcript is shared by every client.
        return new PostContentResult(answer);
    }
}
