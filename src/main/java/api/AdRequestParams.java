/*
 * Mutable parameter bag with public fields and defaults: VAST format, protocol version "4.0" and
 * one ad. Targeting strings default to "", but protocolAnswer, zoneId, zoneAlias, referrer,
 * extraParams and adEvents start null.
 */
package api;

import java.util.ArrayList;

/**
 * What an ad request asks for: format and version, zone or events, and targeting. String fields
 * are "" when absent.
 */
public class AdRequestParams {

    public enum Format {
        VAST,
        DAAST
    }

    public enum Version {
        V10("1.0"),
        V2("2.0"),
        V40("4.0");

        public final String value;

        Version(String value) {
            this.value = value;
        }

        /** The version with that value, or null. */
        public static Version fromValue(String value) {
            // Compares each constant's value exactly, so "4.0" gives V40, while "4" or null gives
            // null.
            for (Version version : values()) {
                if (version.value.equals(value)) {
                    return version;
                }
            }
            return null;
        }
    }

    public Format format = Format.VAST;
    /**
     * Stored as the version string, not the enum; Version.fromValue maps it back.
     */
    public String protocolVersion = Version.V40.value;
    public String protocolAnswer;
    public String zoneId;
    public String zoneAlias;
    public ArrayList<AdEvent> adEvents;
    public String referrer;
    public String extraParams;
    public int adCount = 1;
    /**
     * maxAds, duration and volume default to 0.
     */
    public int maxAds;
    public int duration;
    public float volume;
    public String tags = "";
    public String companionZones = "";
    public String companionZonesAlias = "";
    public String companionType = "";
    public String profileId = "";
    public String bcat = "";
    public String icat = "";
    public String userAgent = "";
    public String pageUrl = "";
    public String ip = "";
    public String region = "";
    public String subRegion = "";
    public String city = "";
    public String postalCode = "";
    public String dma = "";
    public String areaCode = "";
    public String continent = "";
    public String country = "";
    public String age = "";
    public String gender = "";
}
