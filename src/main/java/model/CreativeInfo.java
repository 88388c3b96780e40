/*
 * TrackingData plus the creative's sequence number and media URL.
 */
package model;

/**
 * Tracking of a media creative, with the URL of its media.
 */
public class CreativeInfo extends TrackingData {
    public int sequence;
    public String mediaUrl;
}
