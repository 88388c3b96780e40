/*
 * A value type of three fields with no setters; nothing checks the weekday range or whether the
 * times are set. equals and hashCode use all three, so two showtimes on the same day with the same
 * start and end are interchangeable.
 */
package sg.vallavio.config.programmes;

import java.util.Objects;

import org.joda.time.LocalTime;

/**
 * One weekly airing of a programme: ISO weekday (1 = Monday) and start and end times in UTC. An
 * end before the start runs past midnight.
 */
public class Showtime {

    private int weekdayIso;
    private LocalTime startTimeUtc;
    /**
     * These times carry no date or zone; the day they fall on comes only from weekdayIso.
     */
    private LocalTime endTimeUtc;

    public Showtime(int weekdayIso, LocalTime startTimeUtc, LocalTime endTimeUtc) {
        this.weekdayIso = weekdayIso;
        this.startTimeUtc = startTimeUtc;
        this.endTimeUtc = endTimeUtc;
    }

    public int getWeekdayIso() {
        return weekdayIso;
    }

    public LocalTime getStartTimeUtc() {
        return startTimeUtc;
    }

    public LocalTime getEndTimeUtc() {
        return endTimeUtc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Showtime showtime = (Showtime) o;
        return weekdayIso == showtime.weekdayIso && Objects.equals(startTimeUtc, showtime.startTimeUtc)
                && Objects.equals(endTimeUtc, showtime.endTimeUtc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(weekdayIso, startTimeUtc, endTimeUtc);
    }
}
