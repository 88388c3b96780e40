package obleno.metrics;

import core.AdData;
import core.AdEventData;
import core.AdEventData.AdEventType;

/**
 *
 * Default implementation of {@link AdEventData} interface.
 *
 */
public class AdEvent implements AdEventData {

    /** Hears the SDK's ad events. */
    public interface Listener {
        void notifyListeners(AdEvent event);
    }

    public AdEventType eventType;
    public AdData adData;

    /** Constructor.
     *
     * @param eventType  One of the {@link AdEventType } enum values that represent the type of ad event.
     * @param adData The {@link AdData} related to the ad associated with this event.
     */
    public AdEvent(AdEventType eventType, AdData adData) {
        this.eventType = eventType;
        this.adData = adData;
    }

    @Override
    public String toString() {
        // A null adData prints as "null", but eventType is expected to be non-null here.
        return super.toString() +
                "\nAdEventType: " + eventType.toString() +
                "\nAdData: " + ((adData != null)? adData.toString() : null);
    }

} // end of AdEvent
