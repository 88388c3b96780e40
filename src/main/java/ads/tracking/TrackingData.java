/*
 * Plain holder for parsed tracking data; EventDispatcher reads eventTrackers, keyed by event name,
 * with ArrayList values of AdEvent2.
 */
package ads.tracking;

import java.util.ArrayList;
import java.util.HashMap;

public class TrackingData {
    public ArrayList rawEvents;
    public HashMap<String, Object> metadata;

    public ArrayList<AdEvent2> impressionTrackers;
    public ArrayList<AdEvent2> completionTrackers;
    public ArrayList<AdEvent2> progressTrackers;
    public HashMap<String, Object> eventTrackers;
}
