/*
 * A plain mutable holder of an ad's identifying texts and reporting URLs; every field is null
 * until it is set.
 */
package tracking;

/**
 * What an ad reports to: its ids, texts, impression and companion URLs.
 */
public class AdTrackingInfo {
    public String adId;
    public String adSystem;
    public String adTitle;
    public String description;
    public String impressionUrl;
    public String companionUrl;
}
