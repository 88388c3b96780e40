/*
 * Holds a display name and timing strings, each checked at construction to parse as a Joda
 * date-time. The strings stay as text and are parsed again on each getLocalTimings call, which
 * reads them as UTC and converts to the requested zone; the other two getters are shortcuts for
 * the default zone and UTC. Equality compares array contents.
 */
package sg.vallavio.config.calltoprayer;

import java.io.Serializable;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class PrayerSchedule implements Serializable
{
    private static final long serialVersionUID = 3689136891316691058L;

    private String displayName;
    private String[] timings;

    public PrayerSchedule(final String displayName, final String[] timings)
    {
        if (timings == null)
        {
            throw new NullPointerException("Timings cannot be null");
        }
        // Validation runs before any field is set, so an unparseable timing throws
        // IllegalArgumentException out of the constructor.
        checkTimingsValidity(timings);
        this.displayName = displayName;
        // The array is kept by reference, so later changes by the caller show through here without
        // being rechecked.
        this.timings = timings;
    }

    // Parsing throws if any timing is not a valid date-time
    private void checkTimingsValidity(final String[] timings)
    {
        for(final String timing : timings)
        {
              new DateTime(timing);
        }
    }

    @Override
    public boolean equals(final Object o)
    {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        final PrayerSchedule that = (PrayerSchedule) o;

        if(displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) return false;
        return Arrays.equals(timings, that.timings);
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public DateTime[] getLocalTimings(final DateTimeZone dateTimeZone)
    {
        final DateTime[] localTimings = new DateTime[timings.length];
        int iterator = 0;
        for(final String timing : timings)
        {
            // A timing without an offset is read as UTC, so 12:00 comes back as 20:00 in a zone
            // eight hours ahead; output order matches input order.
            localTimings[iterator] = new DateTime(timing, DateTimeZone.UTC).toDateTime(dateTimeZone);
            iterator++;
        }
        return localTimings;
    }

    public DateTime[] getLocalTimings()
    {
        return getLocalTimings(DateTimeZone.getDefault());
    }

    public DateTime[] getUTCTimings()
    {
        return getLocalTimings(DateTimeZone.UTC);
    }

    @Override
    public int hashCode()
    {
        int result = displayName != null ? displayName.hashCode() : 0;
        result = 31 * result + Arrays.hashCode(timings);
        return result;
    }
}
