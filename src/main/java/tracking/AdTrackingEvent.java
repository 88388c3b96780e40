/*
 * Wraps one ad's tracking info so it can be passed along as a single event.
 */
package tracking;

/**
 * The tracking of one received ad.
 */
public class AdTrackingEvent {
    public final AdTrackingInfo info;

    public AdTrackingEvent(AdTrackingInfo info) {
        this.info = info;
    }
}
