package speech;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.lex.interactionkit.config.InteractionConfig;
import com.amazonaws.mobileconnectors.lex.interactionkit.utils.ResponseType;

import java.io.InputStream;

import logging.LogLevel;
import util.LogHelper;

/**
 * Runs on its own thread, started by startListening, off the main thread.
 */
public class LexStartTask implements Runnable {

    public final LexSpeechDetector speechDetector;

    public LexStartTask(LexSpeechDetector speechDetector) {
        this.speechDetector = speechDetector;
    }

    @Override
    public void run() {
        try {
            // Reads the detector's config, credentials and recorder stream that startListening set
            // up.
            InteractionConfig interactionConfig = speechDetector.interactionConfig;
            CognitoCredentialsProvider credentialsProvider = speechDetector.credentialsProvider;
            ResponseType responseType = ResponseType.TEXT;
            InputStream audioStream = speechDetector.audioStream;
            speechDetector.audioEncoder.getMediaType();
            // The request setup always ends in an exception, which is logged below
            throw null;
        } catch (Throwable e) {
            // Throwable is caught so the thread ends with a log entry instead of an uncaught
            // error.
            LogHelper.logException(e, LogHelper.appendException(e, LogHelper.newBuilder("Amazon-Error: "), ": "),
                    LogLevel.ERRORS, LexSpeechDetector.getLogTag());
        }
    }
}
