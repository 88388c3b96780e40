/*
 * Converts weekly showtimes, each given as an ISO weekday plus UTC start and end times, into zoned
 * date-times and into a compact text schedule. asTextList groups showtimes by local time interval
 * and collects the local weekdays of each. It merges consecutive weekdays into ranges and renders
 * every range and interval as a pair of strings. The static conversions use the device's default
 * zone unless one is passed. isActiveShowtime tests a moment against the current week's occurrence
 * and the previous week's.
 */
package sg.vallavio.laylio.common.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

import sg.vallavio.Tuple2;
import sg.vallavio.config.programmes.Showtime;

public class ShowtimeUtils {
    private static final String RANGE_SEPARATOR = " - ";
    /**
     * Day names indexed by ISO weekday minus one, so index 0 names Monday; seven entries are
     * needed.
     */
    private final String[] daysOfTheWeek;

    public ShowtimeUtils(String[] daysOfTheWeek) {
        this.daysOfTheWeek = daysOfTheWeek;
    }

    public static String convertIntervalToString(Tuple2<LocalTime, LocalTime> interval) {
        return interval.getA().toString("H:mm") + RANGE_SEPARATOR + interval.getB().toString("H:mm");
    }

    /**
     * A one-day range renders a single name, e.g. (3,3) gives the third entry, and (1,5) gives the
     * first entry, " - ", then the fifth.
     */
    private String convertRangeToString(Tuple2<Integer, Integer> range) {
        String start = getDayString(range.getA());
        String end = getDayString(range.getB());
        return start.equals(end) ? start : start + RANGE_SEPARATOR + end;
    }

    public static Tuple2<DateTime, DateTime> convertShowtimeToDateTimeWithTimeZone(Showtime showtime) {
        return convertShowtimeToDateTimeWithTimeZone(showtime, DateTimeZone.getDefault());
    }


    public static Tuple2<DateTime, DateTime> convertShowtimeToDateTimeWithTimeZone(Showtime showtime, DateTimeZone dateTimeZone) {
        int dayOfWeek = showtime.getWeekdayIso();
        // An end earlier than the start in UTC means the show crosses midnight, so the end moves
        // to the next day; e.g. 23:00 to 01:00 gives 1, while equal times give 0.
        int startToEndDays = showtime.getEndTimeUtc().compareTo(showtime.getStartTimeUtc()) >= 0 ? 0 : 1;

        // Starts from the current instant in UTC and moves to the showtime's weekday within the
        // current week. It then sets the UTC time of day and converts to the target zone, so the
        // result can lie before or after now.
        DateTime startDateTime = new DateTime(DateTimeZone.UTC)
                .withDayOfWeek(dayOfWeek)
                .withMillisOfDay(showtime.getStartTimeUtc().getMillisOfDay())
                .toDateTime(dateTimeZone);

        DateTime endDateTime = new DateTime(DateTimeZone.UTC)
                .withDayOfWeek(dayOfWeek)
                .plusDays(startToEndDays)
                .withMillisOfDay(showtime.getEndTimeUtc().getMillisOfDay())
                .toDateTime(dateTimeZone);

        return new Tuple2<>(startDateTime, endDateTime);
    }

    /**
     * Converts twice, each reading the current time; the local times are in the device's default
     * zone.
     */
    public static Tuple2<LocalTime, LocalTime> convertShowtimeToLocalTimeWithTimeZone(Showtime showtime) {
        return new Tuple2<>(convertShowtimeToDateTimeWithTimeZone(showtime).getA().toLocalTime(),
                convertShowtimeToDateTimeWithTimeZone(showtime).getB().toLocalTime());
    }

    /**
     * Row order follows the map's iteration order; within one time interval, day ranges stay in
     * ascending order.
     */
    private List<Tuple2<String, String>> convertToTextList(Map<Tuple2<LocalTime, LocalTime>, List<Tuple2<Integer, Integer>>> scheduleSummary) {
        List<Tuple2<String, String>> displayList = new ArrayList<>();
        for (Tuple2<LocalTime, LocalTime> timeInterval : scheduleSummary.keySet()) {
            for (Tuple2<Integer, Integer> dayInterval : scheduleSummary.get(timeInterval)) {
                displayList.add(new Tuple2<>(convertRangeToString(dayInterval), convertIntervalToString(timeInterval)));
            }
        }
        return displayList;
    }

    // Merges consecutive values of the sorted set into (first, last) ranges.
    private List<Tuple2<Integer, Integer>> extractRanges(SortedSet<Integer> unsimplifiedRanges) {
        List<Tuple2<Integer, Integer>> ret = new ArrayList<>();
        if (unsimplifiedRanges.size() == 0) {
            return ret;
        }

        // Example: {1,2,3,5,7} gives (1,3), (5,5), (7,7). Day 7 and day 1 are never joined,
        // because only a value of exactly one more extends a range.
        Iterator<Integer> iterator = unsimplifiedRanges.iterator();
        Integer nextValue = iterator.next();
        Tuple2<Integer, Integer> currentRange = new Tuple2<>(nextValue, nextValue);
        while (iterator.hasNext()) {
            Integer candidateValue = iterator.next();
            if (candidateValue.equals(currentRange.getB() + 1)) {
                currentRange = new Tuple2<>(currentRange.getA(), candidateValue);
            } else {
                ret.add(currentRange);
                currentRange = new Tuple2<>(candidateValue, candidateValue);
            }
        }
        ret.add(currentRange);
        return ret;
    }

    private String getDayString(Integer weekday) {
        // weekday must be 1 to 7 as Joda returns it; a value outside the array's bounds throws
        // ArrayIndexOutOfBoundsException.
        return daysOfTheWeek[weekday - 1];
    }

    private List<Tuple2<LocalTime, LocalTime>> getKeysSortedByDay(final Map<Tuple2<LocalTime, LocalTime>, SortedSet<Integer>> schedule) {
        List<Tuple2<LocalTime, LocalTime>> keys = new ArrayList<>(schedule.keySet());
        // Orders time intervals by their earliest weekday. first() is safe because every set gets
        // a day in the same step that creates it.
        Collections.sort(keys, new Comparator<Tuple2<LocalTime, LocalTime>>() {
            @Override
            public int compare(Tuple2<LocalTime, LocalTime> lhs, Tuple2<LocalTime, LocalTime> rhs) {
                return schedule.get(lhs).first().compareTo(schedule.get(rhs).first());
            }
        });
        return keys;
    }

    private Map<Tuple2<LocalTime, LocalTime>, SortedSet<Integer>> groupShowtimesByTimeInterval(List<Showtime> showtimes) {
        Map<Tuple2<LocalTime, LocalTime>, SortedSet<Integer>> schedule = new HashMap<>();
        for (Showtime showtime : showtimes) {
            // Showtimes share a key only when their local start and end times are equal under
            // Tuple2 equality.
            Tuple2<LocalTime, LocalTime> timeInterval = new Tuple2<>(convertShowtimeToLocalTimeWithTimeZone(showtime).getA(),
                    convertShowtimeToLocalTimeWithTimeZone(showtime).getB());
            if (!schedule.containsKey(timeInterval)) {
                schedule.put(timeInterval, new TreeSet<Integer>());
            }
            // Records the local weekday of the start, which can differ from getWeekdayIso when the
            // zone shifts the start across midnight; e.g. Monday 23:00 UTC becomes Tuesday 07:00
            // in UTC+8, so day 2 is stored.
            schedule.get(timeInterval).add(convertShowtimeToDateTimeWithTimeZone(showtime).getA().getDayOfWeek());
        }
        return schedule;
    }

    public static boolean isActiveShowtime(DateTime dateTime, Showtime showtime) {
        Tuple2<DateTime, DateTime> showtimeDateRange = convertShowtimeToDateTimeWithTimeZone(showtime);
        // The conversion pins the show to the current week, so the one-week-earlier test is needed
        // for a show that started last Sunday and is still running. Both bounds are exclusive: a
        // moment equal to the start or end is not active.
        Boolean isActive = (showtimeDateRange.getA().isBefore(dateTime) && showtimeDateRange.getB().isAfter(dateTime))
                || (showtimeDateRange.getA().minusWeeks(1).isBefore(dateTime) && showtimeDateRange.getB().minusWeeks(1).isAfter(dateTime));
        return isActive;
    }

    private Map<Tuple2<LocalTime, LocalTime>, List<Tuple2<Integer, Integer>>> simplifySchedule(Map<Tuple2<LocalTime, LocalTime>, SortedSet<Integer>> unsimplifiedSchedule, List<Tuple2<LocalTime, LocalTime>> orderedKeys) {
        Map<Tuple2<LocalTime, LocalTime>, List<Tuple2<Integer, Integer>>> simplifiedSchedule = new HashMap<>();
        for (Tuple2<LocalTime, LocalTime> timeInterval : orderedKeys) {
            simplifiedSchedule.put(timeInterval, extractRanges(unsimplifiedSchedule.get(timeInterval)));
        }
        return simplifiedSchedule;
    }

    /**
     * Example: showtimes at 9:00-10:00 local on days 1, 2, 3 and 5 share one key with {1,2,3,5}.
     * That key yields ranges (1,3) and (5,5), which become two rows, each paired with "9:00 -
     * 10:00".
     */
    public List<Tuple2<String, String>> asTextList(List<Showtime> showtimes) {
        Map<Tuple2<LocalTime, LocalTime>, SortedSet<Integer>> unsimplifiedSchedule = groupShowtimesByTimeInterval(showtimes);
        List<Tuple2<LocalTime, LocalTime>> orderedKeys = getKeysSortedByDay(unsimplifiedSchedule);
        Map<Tuple2<LocalTime, LocalTime>, List<Tuple2<Integer, Integer>>> simplifiedSchedule = simplifySchedule(unsimplifiedSchedule, orderedKeys);
        List<Tuple2<String, String>> scheduleAsTextList = convertToTextList(simplifiedSchedule);
        return scheduleAsTextList;
    }
}
