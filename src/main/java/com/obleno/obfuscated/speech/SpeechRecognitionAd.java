/*
 * Runs one recognition per start: startListening creates the platform recognizer with this object
 * as its listener and starts it in the configured language, optionally arming a timeout. A final
 * result or an error ends detection; onStop cancels the timeouts and destroys the recognizer.
 * Partial results and audio callbacks are ignored.
 */
package com.obleno.obfuscated.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Map;

import obleno.ad.AdRequest;
import speech.SpeechDetector;

/**
 * Speech detection on the device's own recognizer, in the "language" parameter's language: the
 * recognized phrases are matched against the keywords.
 */
public class SpeechRecognitionAd extends SpeechDetector implements RecognitionListener {
    public SpeechRecognizer recognizer;

    public SpeechRecognitionAd(Context context, AdRequest adRequest, int silenceStartPosition, int silenceDuration) {
        super(context, adRequest, silenceStartPosition, silenceDuration);
    }

    public static boolean isLanguageConfigured(Map<String, String> params) {
        // Requires the base mandatory parameters plus a non-empty language; a null or empty value
        // fails the check.
        return hasMandatoryParams(params) && params.get("language") != null && !params.get("language").isEmpty();
    }

    @Override
    public void startListening() {
        started.set(true);
        // SpeechRecognizer calls must happen on the main thread, so startListening must be called
        // there.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, config.errorInfo.values.get("language"));
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
        // A silenceDuration of 0 or less arms no timeout, so recognition runs until a result or an
        // error arrives.
        if (silenceDuration > 0) {
            mainHandler.postDelayed(maxSpeechTimeoutTask, silenceDuration);
        }
    }

    @Override
    public void finishListening() {
        if (recognizer != null) {
            // Asks the recognizer to stop capturing; its results then arrive through onResults.
            recognizer.stopListening();
        }
    }

    @Override
    public void onStop() {
        cancelTimeouts();
        if (recognizer != null) {
            recognizer.destroy();
            // Nulling after destroy makes finishListening and a second onStop do nothing.
            recognizer = null;
        }
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> phrases = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A missing or empty phrase list reports the no-speech message instead of matching
        // keywords; both paths then stop detection.
        if (phrases == null || phrases.isEmpty()) {
            reportSensorDetail(noSpeechMessage);
        } else {
            detectKeywords(phrases);
        }
        stopDetection();
    }

    @Override
    public void onError(int error) {
        // The number is one of the recognizer's ERROR_ codes.
        reportError("Speech recognizer error " + error);
        stopDetection();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
