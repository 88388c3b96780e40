/*
 * Holds ad zone settings keyed by zone name: two base URLs plus maps of zones, durations and skip
 * settings. The constructor copies each map into a new HashMap. The named getters look up fixed
 * keys such as preroll, midroll, postroll, fallback, splash and on_song_metadata. Zone and
 * duration lookups fall back to a new default object, so those getters never return null. Validity
 * needs only the AFR URL and at least one zone.
 */
package sg.vallavio.common.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import sg.vallavio.adwizz.Duration;
import sg.vallavio.adwizz.SkipConfiguration;
import sg.vallavio.adwizz.Zone;
import sg.vallavio.config.Validatable;

public class OblenoZones implements Serializable, Validatable {

    private static final long serialVersionUID = -3174845768052673495L;

    private String afrBaseUrl = null;
    private String splashAdsBaseUrl = null;
    private Map<String, Zone> zonesMap;
    private Map<String, Duration> durationsMap;
    private Map<String, SkipConfiguration> allowSkipMap;

    /**
     * Constructor for OblenoZones
     * @param afrBaseUrl - The AFR Url
     * @param splashAdsUrl - The base url for splashAds
     * @param zones - Map from Zone Keys to Zone info
     * @param durations - Map from zone keys to durations info
     * @param skipConfig - Map from zone keys to skip configuration
     */
    public OblenoZones(String afrBaseUrl, String splashAdsUrl, Map<String, Zone> zones, Map<String, Duration> durations,  Map<String, SkipConfiguration> skipConfig) {
        // The copies are shallow: the maps are new, but the Zone, Duration and SkipConfiguration
        // values are shared with the caller's maps. A null map argument makes putAll throw
        // NullPointerException.
        this.zonesMap = new HashMap<String, Zone>();
        this.durationsMap = new HashMap<String, Duration>();

        this.afrBaseUrl = afrBaseUrl;
        this.splashAdsBaseUrl = splashAdsUrl;

        this.zonesMap.clear();
        this.zonesMap.putAll(zones);

        this.durationsMap.clear();
        this.durationsMap.putAll(durations);
        this.allowSkipMap = new HashMap<String, SkipConfiguration>();
        this.allowSkipMap.putAll(skipConfig);
    }

    public Zone getOnMetadataZone() { return getZone("on_song_metadata"); }
    public Duration getOnMetadataDuration() { return getDuration("on_song_metadata"); }
    
    public Zone getFallbackZone() {
        return getZone("fallback");
    }

    public Zone getMidrollZone() {
        return getZone("midroll");
    }

    public Zone getPostrollZone() {
        return getZone("postroll");
    }

    public Zone getPrerollZone() {
        return getZone("preroll");
    }

    public String getAfrBaseUrl() {
        return afrBaseUrl;
    }

    public String getAfrBaseEndpoint() {
        // Removes every "?zoneid=" from the AFR URL, so "base?zoneid=" becomes "base". A null AFR
        // URL throws NullPointerException here.
        return afrBaseUrl.replace("?zoneid=", "");
    }

    public String getSplashAdsBaseUrl() {
        return splashAdsBaseUrl;
    }

    public String getSplashAdsBaseEndpoint() {
        // Strips "&zoneid=" rather than "?zoneid=", so "base?a=1&zoneid=" becomes "base?a=1".
        return splashAdsBaseUrl.replace("&zoneid=", "");
    }

    public Zone getSplashVideoZone() {
        return getZone("splash");
    }

    public SkipConfiguration getSplashSkipConfiguration() {
        return getSkipConfiguration("splash");
    }

    public Map<String, Zone> getZonesMap() {
        // Returns the internal map, not a copy, so changes made through it alter lookups, equality
        // and the hash code.
        return zonesMap;
    }

    public Map<String, Duration> getDurationsMap() {
        return durationsMap;
    }

    public Map<String, SkipConfiguration> getAllowSkipMap() {
        return allowSkipMap;
    }

    /**
     * @return true if the AFR base url is set and at least one zone is configured; false otherwise
     */
    @Override
    public boolean isValid() {
        // Does not check the splash URL, the durations or the skip settings.
        return (afrBaseUrl != null && !zonesMap.isEmpty());
    }

    private Duration getDuration(String zoneName) {
        // A missing key and a key mapped to null both give a fresh Duration, and each call builds
        // a new instance.
        return (durationsMap.get(zoneName) != null) ? durationsMap.get(zoneName) : new Duration();
    }

    private Zone getZone(String zoneName) {
        return (zonesMap.get(zoneName) != null) ? zonesMap.get(zoneName) : new Zone();
    }
    
    private SkipConfiguration getSkipConfiguration(String zoneName) {
        // Unlike getZone and getDuration this uses containsKey, so a key present with a null value
        // returns null instead of a default.
        return (allowSkipMap.containsKey(zoneName)) ? allowSkipMap.get(zoneName) : new SkipConfiguration();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OblenoZones that = (OblenoZones) o;

        if (afrBaseUrl != null ? !afrBaseUrl.equals(that.afrBaseUrl) : that.afrBaseUrl != null) {
            return false;
        }
        if (splashAdsBaseUrl != null ? !splashAdsBaseUrl.equals(that.splashAdsBaseUrl) : that.splashAdsBaseUrl != null) {
            return false;
        }
        if (zonesMap != null ? !zonesMap.equals(that.zonesMap) : that.zonesMap != null) {
            return false;
        }
        if (durationsMap != null ? !durationsMap.equals(that.durationsMap) : that.durationsMap != null) {
            return false;
        }
        return !(allowSkipMap != null ? !allowSkipMap.equals(that.allowSkipMap) : that.allowSkipMap != null);
    }

    @Override
    public int hashCode() {
        // Adds each field's hash, with 0 for null, and multiplies the running sum by 31 at every
        // step but the last, so field order changes the result.
        int result = 31 * (afrBaseUrl != null ? afrBaseUrl.hashCode() : 0);
        result = 31 * (result + (splashAdsBaseUrl != null ? splashAdsBaseUrl.hashCode() : 0));
        result = 31 * (result + (zonesMap != null ? zonesMap.hashCode() : 0));
        result = 31 * (result + (durationsMap != null ? durationsMap.hashCode() : 0));
        result = result + (allowSkipMap != null ? allowSkipMap.hashCode() : 0);
        return result;
    }
}
