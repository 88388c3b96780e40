/*
 * Sends a LexSpeechDetector's recorded audio to Lex in one blocking PostContent call and passes
 * the resulting transcript to keyword detection. It runs on the thread finishListening starts and
 * reads the request, stream and runtime client stored on the detector.
 */
package speech;

import com.amazonaws.services.lexrts.model.PostContentResult;

import util.LogHelper;

import java.util.ArrayList;

public class TranscriptTask implements Runnable {

    public final LexSpeechDetector speechDetector;

    public TranscriptTask(LexSpeechDetector speechDetector) {
        this.speechDetector = speechDetector;
    }

    @Override
    public void run() {
        try {
            // Blocks until Lex returns; the request body is the recorder's buffered stream.
            PostContentResult postContentResult = speechDetector.lexRuntime.postContent(speechDetector.postContentRequest);
            final String transcript = postContentResult.getInputTranscript();
            // Closed only after the call has returned, because the call reads from it.
            if (speechDetector.audioStream != null) {
                speechDetector.audioStream.close();
            }

            // An empty transcript is reported as the noSpeech detail, and a null one throws and
            // takes the error path below.
            if (transcript.isEmpty()) {
                speechDetector.reportSensorDetail(speechDetector.noSpeechMessage);
            } else {
                // Lex returns a single transcript, which is passed as a one-element list.
                speechDetector.detectKeywords(new ArrayList<String>() {{
                    add(transcript);
                }});
            }
        } catch (Exception e) {
            // Any failure from the call, the close or keyword handling is reported as an error
            // with the exception message.
            LexSpeechDetector.reportDetectorError(speechDetector, LogHelper.newBuilder("postContent error: ").append(e.getMessage()).toString());
        }
        // Runs after both success and error, so detection always stops; on the main thread, after
        // the events posted there, which would otherwise find the listener gone.
        speechDetector.mainHandler.post(speechDetector::stopDetection);
    }
}
