/*
 * Holds the ad zone configuration: two base URLs and three maps keyed by names such as preroll,
 * midroll, postroll, splash, fallback and on_song_metadata. When a key is missing, the zone and
 * duration getters return a fresh default Zone or Duration, so they never return null. The
 * constructor copies the given maps into its own. Validity needs an AFR base URL and at least one
 * zone.
 */
package sg.vallavio.adwizz;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import sg.vallavio.config.Validatable;

public class OblenoZones implements Serializable, Validatable {
    private static final long serialVersionUID = -3174845768052673495L;

    private String afrBaseUrl = null;
    private String splashAdsBaseUrl = null;
	private Map<String, Zone> zonesMap = new HashMap<String, Zone>();
	private Map<String, Duration> durationsMap = new HashMap<String, Duration>();
	private Map<String, SkipConfiguration> allowSkipMap = new HashMap<String, SkipConfiguration>();

	/**
	 * Copies entries into this object's own maps, so later puts or removals on the caller's maps
	 * do not show here. Passing a null map makes putAll throw.
	 */
	public OblenoZones(String afrBaseUrl, String splashAdsBaseUrl, Map<String, Zone> zonesMap, Map<String, Duration> durationsMap, Map<String, SkipConfiguration> allowSkipMap) {
		this.afrBaseUrl = afrBaseUrl;
        this.splashAdsBaseUrl = splashAdsBaseUrl;
		this.zonesMap.clear();
		this.zonesMap.putAll(zonesMap);
		this.durationsMap.clear();
		this.durationsMap.putAll(durationsMap);
		this.allowSkipMap.putAll(allowSkipMap);
	}

	private Duration getDuration(String key) {
		if (durationsMap.get(key) != null) {
			return durationsMap.get(key);
		} else {
			return new Duration();
		}
	}

	/**
	 * Uses containsKey, unlike getZone and getDuration, so a key present with a null value returns
	 * null instead of a default.
	 */
	private SkipConfiguration getSkipConfiguration(String key) {
		if (allowSkipMap.containsKey(key)) {
			return allowSkipMap.get(key);
		} else {
			return new SkipConfiguration();
		}
	}

	private Zone getZone(String key) {
		if (zonesMap.get(key) != null) {
			return zonesMap.get(key);
		} else {
			return new Zone();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		OblenoZones that = (OblenoZones) o;

		if (afrBaseUrl != null ? !afrBaseUrl.equals(that.afrBaseUrl) : that.afrBaseUrl != null)
			return false;
		if (splashAdsBaseUrl != null ? !splashAdsBaseUrl.equals(that.splashAdsBaseUrl) : that.splashAdsBaseUrl != null)
			return false;
		if (zonesMap != null ? !zonesMap.equals(that.zonesMap) : that.zonesMap != null)
			return false;
		if (durationsMap != null ? !durationsMap.equals(that.durationsMap) : that.durationsMap != null)
			return false;
		return allowSkipMap != null ? allowSkipMap.equals(that.allowSkipMap) : that.allowSkipMap == null;

	}

	public String getAfrBaseEndpoint() {
		// Strips the ?zoneid= marker, so a URL ending in it becomes the bare endpoint. It depends
		// on afrBaseUrl being non-null, which isValid requires.
		return afrBaseUrl.replace("?zoneid=", "");
	}

	public String getAfrBaseUrl() {
		return afrBaseUrl;
	}

	public Map<String, SkipConfiguration> getAllowSkipMap() {
		return allowSkipMap;
	}

	public Map<String, Duration> getDurationsMap() {
		return durationsMap;
	}

	public Zone getFallbackZone() {
		return getZone("fallback");
	}

	public Zone getMidrollZone() {
		return getZone("midroll");
	}

	public Duration getOnMetadataDuration() {
		// Shares the on_song_metadata key with getOnMetadataZone, but reads the durations map.
		return getDuration("on_song_metadata");
	}

	public Zone getOnMetadataZone() {
		return getZone("on_song_metadata");
	}

	public Zone getPostrollZone() {
		return getZone("postroll");
	}

	public Zone getPrerollZone() {
		return getZone("preroll");
	}

	public String getSplashAdsBaseEndpoint() {
		// Strips &zoneid=, a different marker from the one the AFR URL uses. isValid does not
		// check splashAdsBaseUrl.
		return splashAdsBaseUrl.replace("&zoneid=", "");
	}

	public String getSplashAdsBaseUrl() {
		return splashAdsBaseUrl;
	}

	public SkipConfiguration getSplashSkipConfiguration() {
		return getSkipConfiguration("splash");
	}

	public Zone getSplashVideoZone() {
		return getZone("splash");
	}

	/**
	 * Returns the internal map itself, so changes made through it affect lookups, equals and
	 * hashCode.
	 */
	public Map<String, Zone> getZonesMap() {
		return zonesMap;
	}

	@Override
	public int hashCode() {
		int result = afrBaseUrl != null ? afrBaseUrl.hashCode() : 0;
		result = 31 * result + (splashAdsBaseUrl != null ? splashAdsBaseUrl.hashCode() : 0);
		result = 31 * result + (zonesMap != null ? zonesMap.hashCode() : 0);
		result = 31 * result + (durationsMap != null ? durationsMap.hashCode() : 0);
		result = 31 * result + (allowSkipMap != null ? allowSkipMap.hashCode() : 0);
		return result;
	}

	@Override
	public boolean isValid() {
		// An empty zones map is invalid even with a base URL, although every named zone getter
		// would still fall back to a default Zone.
		return afrBaseUrl != null && !zonesMap.isEmpty();
	}
}
