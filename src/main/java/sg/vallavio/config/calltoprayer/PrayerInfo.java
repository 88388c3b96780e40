/*
 * Holds an id, optional media and a map of named prayer zones. The constructor rejects a null or
 * empty id or zone map, and isValid reruns the same check on the stored fields. A zone can be
 * found by its key or, in reverse, a key by its zone; both lookups return Success or Failure
 * instead of null. Equality and hashing cover all three fields.
 */
package sg.vallavio.config.calltoprayer;

import java.io.Serializable;
import java.util.Map;

import sg.vallavio.config.Identifiable;
import sg.vallavio.config.Validatable;
import sg.vallavio.utils.Failure;
import sg.vallavio.utils.Result;
import sg.vallavio.utils.Success;

public class PrayerInfo implements Serializable, Identifiable, Validatable
{
    private static final long serialVersionUID = 1257957866255304541L;

    private String id;
    private PrayerMedia media;
    private Map<String, PrayerZone> zones;

    public PrayerInfo(final String id, final PrayerMedia media, final Map<String, PrayerZone> zones)
    {
        if(!areParamsValid(id, zones))
        {
            throw new IllegalArgumentException("Cannot init PrayerInfo with null/empty id or zones");
        }

        this.id = id;
        // Media is not checked and may be null; equals and hashCode handle that case.
        this.media = media;
        this.zones = zones;
    }

    /**
     * Null checks precede isEmpty so the short-circuit avoids a NullPointerException; an empty id
     * or an empty map also returns false.
     */
    public boolean areParamsValid(final String id, final Map<String, PrayerZone> zones)
    {
        return id != null && zones != null && !id.isEmpty() && !zones.isEmpty();
    }

    @Override
    public boolean equals(final Object o)
    {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        final PrayerInfo that = (PrayerInfo) o;

        if(id != null ? !id.equals(that.id) : that.id != null) return false;
        if(media != null ? !media.equals(that.media) : that.media != null) return false;
        return zones != null ? zones.equals(that.zones) : that.zones == null;
    }

    @Override
    public String getId()
    {
        return id;
    }

    public PrayerMedia getMedia()
    {
        return media;
    }

    public Result<String> getZoneKeyByZone(final PrayerZone zone)
    {
        // Linear scan in the map's iteration order using PrayerZone.equals; the first matching key
        // wins, so with two keys holding equal zones the result depends on that order.
        for(final Map.Entry<String, PrayerZone> entry : zones.entrySet())
        {
            if(entry.getValue().equals(zone))
            {
                return new Success<>(entry.getKey());
            }
        }

        return new Failure<>();
    }

    public Map<String, PrayerZone> getZones()
    {
        return zones;
    }

    public Result<PrayerZone> getZonesById(final String id)
    {
        // A key present with a null value still yields Success, holding null.
        if(zones.containsKey(id))
        {
            return new Success<>(zones.get(id));
        }

        return new Failure<>();
    }

    @Override
    public int hashCode()
    {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (media != null ? media.hashCode() : 0);
        result = 31 * result + (zones != null ? zones.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isValid()
    {
        return areParamsValid(this.id, this.zones);
    }

}
