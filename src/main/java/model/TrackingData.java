/*
 * Base record of creative tracking, extended by AdInfo and CreativeInfo; all its collections start
 * null. trackingEvents values are untyped objects.
 */
package model;

import java.util.ArrayList;
import java.util.HashMap;

import ads.tracking.AdEvent2;

/**
 * Tracking of a creative: its URLs, click-throughs, custom clicks and tracking events by name.
 */
public class TrackingData {
    public ArrayList<String> urls;
    public ArrayList<String> clickThroughs;
    public ArrayList<AdEvent2> customClicks;
    public HashMap<String, Object> trackingEvents;
}
