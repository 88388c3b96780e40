/*
 * Converts an OblenoZones value to and from JSON using org.json. The object has two URL strings
 * under frame_url and xml_url and three maps under zones, durations and allow_skip. Each map entry
 * is a nested object that a fresh ZoneJsonMarshaller, DurationJsonMarshaller or
 * SkipConfigurationJsonMarshaller handles. Reading builds the three maps and then checks the
 * assembled value with isValid. Writing leaves out null URLs and empty maps, which reading
 * restores as empty strings and empty maps. JSON errors and invalid results surface as
 * ConfigParserException.
 */
package sg.vallavio.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.adwizz.Duration;
import sg.vallavio.adwizz.DurationJsonMarshaller;
import sg.vallavio.adwizz.SkipConfiguration;
import sg.vallavio.adwizz.SkipConfigurationJsonMarshaller;
import sg.vallavio.adwizz.Zone;
import sg.vallavio.adwizz.ZoneJsonMarshaller;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.utils.json.JSONUtils;

public class OblenoZonesJsonMarshaller extends JsonMarshaller<OblenoZones> {

    private static final String  FRAME_URL_KEY  = "frame_url";
    private static final String  XML_URL_KEY    = "xml_url";
    private static final String  ZONES_KEY      = "zones";
    private static final String  DURATIONS_KEY  = "durations";
    private static final String  ALLOW_SKIP_KEY = "allow_skip";

    @Override
    public OblenoZones fromJson(String json) {

        // The maps start empty, so any section absent from the JSON yields an empty map rather
        // than null.
        Map<String,Zone> zonesMap = new HashMap<>();
        Map<String,Duration> durationsMap = new HashMap<>();
        Map<String,SkipConfiguration> allowSkipMap = new HashMap<>();
        try {
            JSONObject adszwiz = new JSONObject(json);
            // isNull is true both for a missing key and for JSON null, so {} and
            // {"frame_url":null} each give an empty frame URL.
            String frameUrl = (!adszwiz.isNull(FRAME_URL_KEY)) ? adszwiz.optString(FRAME_URL_KEY) : "";
            String xmlUrl = (!adszwiz.isNull(XML_URL_KEY)) ? adszwiz.optString(XML_URL_KEY) : "";
            if (adszwiz.has(ZONES_KEY)) {
                // When present, each section must hold an object whose values are objects; each
                // value is turned back into text for its nested marshaller.
                JSONObject zones = adszwiz.optJSONObject(ZONES_KEY);
                Iterator<String> keysIterator = zones.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    ZoneJsonMarshaller zoneJsonMarshaller = new ZoneJsonMarshaller();
                    Zone zone = zoneJsonMarshaller.fromJson(zones.optJSONObject(key).toString());
                    zonesMap.put(key, zone);
                }
            }
            if (adszwiz.has(DURATIONS_KEY)) {
                JSONObject durations = adszwiz.optJSONObject(DURATIONS_KEY);
                Iterator<String> keysIterator = durations.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    DurationJsonMarshaller durationJsonMarshaller = new DurationJsonMarshaller();
                    Duration duration = durationJsonMarshaller.fromJson(durations.optJSONObject(key).toString());
                    durationsMap.put(key, duration);
                }
            }
            if (adszwiz.has(ALLOW_SKIP_KEY)) {
                JSONObject allowSkips = adszwiz.optJSONObject(ALLOW_SKIP_KEY);
                Iterator<String> keysIterator = allowSkips.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    SkipConfigurationJsonMarshaller skipConfigurationJsonMarshaller = new SkipConfigurationJsonMarshaller();
                    SkipConfiguration skipConfig = skipConfigurationJsonMarshaller.fromJson(allowSkips.optJSONObject(key).toString());
                    allowSkipMap.put(key, skipConfig);
                }
            }

            // Argument order matters: the frame URL comes first, then the XML URL, then zones,
            // durations and skip settings.
            OblenoZones adswizZones = new OblenoZones(frameUrl, xmlUrl, zonesMap, durationsMap, allowSkipMap);
            // Returns only a value that passes its own isValid; otherwise parsing fails even
            // though the JSON was well formed.
            if (adswizZones.isValid()) {
                return adswizZones;
            } else {
                throw new ConfigParserException("invalid adzwizz ZONES_KEY");
            }

        } catch (JSONException json_exp) {
            // Rethrows JSONException from org.json, such as for malformed text, wrapped.
            throw new ConfigParserException(json_exp);
        }
    }

    @Override
    public String toJson(OblenoZones adswizZones) {
        try {
            JSONObject adswiz = new JSONObject();
            // The value of getAfrBaseUrl goes under frame_url and getSplashAdsBaseUrl under
            // xml_url; a null URL is left out and reads back as an empty string.
            if (adswizZones.getAfrBaseUrl() != null) {
                adswiz.put(FRAME_URL_KEY, JSONUtils.toJSON(adswizZones.getAfrBaseUrl()));
            }
            if (adswizZones.getSplashAdsBaseUrl() != null) {
                adswiz.put(XML_URL_KEY, JSONUtils.toJSON(adswizZones.getSplashAdsBaseUrl()));
            }
            // An empty map is omitted and reads back as an empty map, so the round trip keeps it.
            if (!adswizZones.getZonesMap().isEmpty()) {
                JSONObject zones = new JSONObject();
                Set<Map.Entry<String, Zone>> entrySet = adswizZones.getZonesMap().entrySet();
                for (Map.Entry<String, Zone> entry: entrySet) {
                    ZoneJsonMarshaller zoneJsonMarshaller = new ZoneJsonMarshaller();
                    // The nested marshaller returns text; parsing that text into a JSONObject
                    // embeds it as an object instead of an escaped string.
                    zones.put(entry.getKey(), new JSONObject(zoneJsonMarshaller.toJson(entry.getValue())));
                }
                adswiz.put(ZONES_KEY, zones);
            }
            if (!adswizZones.getDurationsMap().isEmpty()) {
                JSONObject durations = new JSONObject();
                Set<Map.Entry<String, Duration>> entrySet = adswizZones.getDurationsMap().entrySet();
                for (Map.Entry<String, Duration> entry: entrySet) {
                    DurationJsonMarshaller durationJsonMarshaller = new DurationJsonMarshaller();
                    durations.put(entry.getKey(), new JSONObject(durationJsonMarshaller.toJson(entry.getValue())));
                }
                adswiz.put(DURATIONS_KEY, durations);
            }
            if (!adswizZones.getAllowSkipMap().isEmpty()) {
                JSONObject allowSkips = new JSONObject();
                Set<Map.Entry<String,SkipConfiguration>> entrySet = adswizZones.getAllowSkipMap().entrySet();
                for (Map.Entry<String,SkipConfiguration> entry: entrySet) {
                    SkipConfigurationJsonMarshaller skipConfigurationJsonMarshaller = new SkipConfigurationJsonMarshaller();
                    allowSkips.put(entry.getKey(), new JSONObject(skipConfigurationJsonMarshaller.toJson(entry.getValue())));
                }
                adswiz.put(ALLOW_SKIP_KEY, allowSkips);
            }
            return adswiz.toString();

        } catch (JSONException e) {
            // Failures from the JSONObject calls are wrapped in the same way as parse errors.
            throw new ConfigParserException(e);
        }
    }

}
