/*
 * Holds a zone's display name, optional description and ordered map from schedule names to
 * PrayerSchedule. The LinkedHashMap keeps insertion order, so iterating getSchedule gives
 * schedules in the order added. getScheduleByName returns Success or Failure instead of null, and
 * PrayerInfo.getZoneKeyByZone relies on this class's equals to find a zone's key.
 */
package sg.vallavio.config.calltoprayer;

import java.io.Serializable;
import java.util.LinkedHashMap;

import sg.vallavio.utils.Failure;
import sg.vallavio.utils.Result;
import sg.vallavio.utils.Success;

public class PrayerZone implements Serializable
{
    private static final long serialVersionUID = 3685399159506944541L;

    private String displayName;
    private String description;
    private LinkedHashMap<String, PrayerSchedule> schedule;

    public PrayerZone(final String displayName, final String description, final LinkedHashMap<String, PrayerSchedule> schedule)
    {
        // Throws only when both displayName and schedule are null; either one alone may be null.
        if(displayName == null && schedule == null)
        {
            throw new IllegalArgumentException("Display Name and PrayerSchedule cannot be null");
        }

        this.displayName = displayName;
        this.description = description;
        this.schedule = schedule;
    }

    @Override
    public boolean equals(final Object o)
    {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        final PrayerZone that = (PrayerZone) o;

        if(displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) return false;
        if(description != null ? !description.equals(that.description) : that.description != null) return false;
        // Map equality ignores order, so two zones whose schedules hold the same entries added in
        // a different order are equal.
        return schedule != null ? schedule.equals(that.schedule) : that.schedule == null;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public LinkedHashMap<String, PrayerSchedule> getSchedule()
    {
        return schedule;
    }

    public Result<PrayerSchedule> getScheduleByName(final String name)
    {
        // Requires a non-null schedule map; a name mapped to null still yields Success holding
        // null.
        if(schedule.containsKey(name))
        {
            return new Success<>(schedule.get(name));
        }

        return new Failure<>();
    }

    @Override
    public int hashCode()
    {
        int result = displayName != null ? displayName.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (schedule != null ? schedule.hashCode() : 0);
        return result;
    }
}
