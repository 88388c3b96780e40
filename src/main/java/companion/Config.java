/*
 * A plain mutable holder: refresh is off and both zones are null until set.
 */
package companion;

/**
 * The companion banner settings of the SDK's banner controller (ads.breaks.NetworkConfig): whether
 * the banners refresh on their own, the zone they are asked for, the zone used when an ad break
 * names none, and the refresh period in milliseconds.
 */
public class Config {
    public boolean enabled;
    public String zoneId;
    public String fallbackZoneId;
    /**
     * 30 × 1000 = 30000 ms, a 30 s refresh.
     */
    public long refreshPeriodMs = 30 * 1000;
}
