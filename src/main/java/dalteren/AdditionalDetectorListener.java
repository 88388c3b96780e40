/*
 * Listener for extra detectors that run alongside a server detector. A detection or an error only
 * stops the detector and logs it, and a finished detector is removed from the manager's detectors
 * list. Result and ad-ready callbacks are ignored, so none of these events reach the manager's
 * tracking, its actions or its event listener.
 */
package dalteren;

import java.util.Map;

import obleno.ad.AdErrorInfo;
import core.AdEventData.AdEventType;
import app.interaction.InteractionDetector;
import app.interaction.InteractionListener;
import app.interaction.TimerCallback;
import logging.LogLevel;
import logging.Logger;

public class AdditionalDetectorListener implements InteractionListener {

    public final DalteRenManager manager;

    public AdditionalDetectorListener(DalteRenManager manager) {
        this.manager = manager;
    }
    //We don't want to handle the event
    @Override
    public void onResult(TimerCallback detector, AdEventType eventType) {
        //do nothing
    }

    @Override
    public void onEventLogged(TimerCallback detector, String eventName, Map<String, String> properties) {
        // Logged events are handled as plain detections, and the properties map is dropped.
        onDetected(detector, eventName);
    }
    //We don't want to handle the event
    @Override
    public void onAdReady(TimerCallback detector, String event, AdErrorInfo errorInfo) {
        //do nothing
    }

    @Override
    public void onDetected(TimerCallback detector, String event) {
        Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "Additional GRServiceDetector onDetected: " + detector.getClass().getSimpleName() + " Event: " + event);
        ((InteractionDetector)detector).stopDetection();
    }

    @Override
    public void onError(TimerCallback detector, Error error) {
        ((InteractionDetector)detector).stopDetection();
        Logger.log(LogLevel.ERRORS, "InteractiveAds", "onDetectorError: " + error.getClass().getSimpleName() + " : " + error.getMessage());
    }

    @Override
    public void onFinished(TimerCallback detector) {
        Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "onDetectorFinished: " + detector.getClass().getSimpleName());
        // The manager's list is copy-on-write, so removing an entry here does not disturb a loop
        // the manager is running over it.
        manager.detectors.remove(detector);
    }
}
