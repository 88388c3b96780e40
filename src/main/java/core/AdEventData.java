/*
 * Groups the event types a listener may hear, from ad break start and end to speech recording end,
 * plus an empty tracker-listener marker.
 */
package core;

/**
 * An event of the ads a listener of the SDK hears.
 */
public interface AdEventData {

    enum AdEventType {
        AD_BREAK_STARTED,
        AD_BREAK_ENDED,
        AD_SKIPPED,
        INTERACTION_AD_EXTENDED,
        INTERACTION_AD_EXTENDED_FINISHED,
        INTERACTION_DETECTED,
        SPEECH_RECORDING_ENDED
    }

    /** Hears what a tracker reports. */
    interface TrackerListener {
    }
}
