/*
 * Builds the Lex PostContent request for a LexSpeechDetector on its own thread and stores it on
 * the detector, where finishListening looks for it before sending.
 */
package speech;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.lex.interactionkit.config.InteractionConfig;
import com.amazonaws.mobileconnectors.lex.interactionkit.utils.ResponseType;
import com.amazonaws.services.lexrts.model.PostContentRequest;

import java.io.InputStream;

import logging.LogLevel;
import util.LogHelper;

public class LexStartTask implements Runnable {

    public final LexSpeechDetector speechDetector;

    public LexStartTask(LexSpeechDetector speechDetector) {
        this.speechDetector = speechDetector;
    }

    @Override
    public void run() {
        try {
            InteractionConfig interactionConfig = speechDetector.interactionConfig;
            CognitoCredentialsProvider credentialsProvider = speechDetector.credentialsProvider;
            ResponseType responseType = ResponseType.TEXT;
            InputStream audioStream = speechDetector.audioStream;
            PostContentRequest request = new PostContentRequest();
            request.setBotName(interactionConfig.botName);
            request.setBotAlias(interactionConfig.botAlias);
            // The Cognito identity id serves as the Lex user id.
            request.setUserId(credentialsProvider.getIdentityId());
            // Asks Lex for a text response rather than audio, since only the transcript is read.
            request.setAccept(responseType.toString());
            request.setContentType(speechDetector.audioEncoder.getMediaType());
            // The body is the buffered recorder stream, which is read when TranscriptTask sends
            // the request.
            request.setInputStream(audioStream);
            // Stored last, so the field stays null when any step above throws, and finishListening
            // then stops detection.
            speechDetector.postContentRequest = request;
        } catch (Throwable e) {
            // A failure is only logged; nothing is reported through the detector.
            LogHelper.logException(e, LogHelper.appendException(e, LogHelper.newBuilder("Amazon-Error: "), ": "),
                    LogLevel.ERRORS, LexSpeechDetector.getLogTag());
        }
    }
}
