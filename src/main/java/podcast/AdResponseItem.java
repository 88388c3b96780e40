/*
 * Plain mutable record of one parsed ad, handed to listeners as a SensorReading. It holds the ad's
 * texts, media and click URLs, impression URLs, size, duration, companions and tracking event.
 */
package podcast;

import java.util.ArrayList;

import loader.AdResponse;
import sensor.data.SensorReading;
import tracking.AdTrackingEvent;

/**
 * One ad received for an ad request, as its listener gets it.
 */
public class AdResponseItem extends SensorReading {
    public String adSystem;
    public String adTitle;
    public String description;
    public String mediaUrl;
    public String clickThrough;
    public String clickUrl;
    public String impressionUrl;
    public ArrayList<String> impressionUrls;
    public int duration;
    public int width;
    public ArrayList<AdResponse.Companion> companions;
    public AdTrackingEvent trackingEvent;
}
