package sg.vallavio.laylio2.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

import sg.vallavio.Tuple2;
import sg.vallavio.config.programmes.Showtime;

/**
 * Turns a list of weekly showtimes into display rows of (day range, time range), with times
 * shifted into the device's default time zone.
 */
public class ShowtimeUtils {

    private static final String RANGE_SEPARATOR = " - ";

    // TODO: replace with DI
    private final String[] daysOfTheWeek;


    /**
     * The array is indexed by ISO weekday minus one, so it must hold at least seven names with
     * Monday first.
     */
    public ShowtimeUtils(String[] daysOfTheWeek) {
        this.daysOfTheWeek = daysOfTheWeek;
    }

    /* Example #1 Range string formatting tests.
     * Input -> Output
     * (1,1) -> Monday
     * (1,2) -> Monday - Tuesday
     * (5,7) -> Friday - Sunday
     */
    private String convertRangeToString(Tuple2<Integer, Integer> range) {

        String suRangeStart = getDayString(range.getA());
        String suRangeEnd = getDayString(range.getB());

        // A single-day range such as (3,3) collapses to one name instead of "Wednesday -
        // Wednesday".
        if (suRangeStart.equals(suRangeEnd)) {
            return suRangeStart;
        }

        return suRangeStart + RANGE_SEPARATOR + suRangeEnd;
    }

    private List<Tuple2<String, String>> convertToTextList(Map<Tuple2<LocalTime, LocalTime>,
                                                           List<Tuple2<Integer, Integer>>> simplifiedSchedule) {
        List<Tuple2<String, String>> result = new ArrayList<>();
        // Iteration follows the map's insertion order, which asTextList sets by first day, so rows
        // come out sorted by the earliest day each interval airs.
        for (Tuple2<LocalTime, LocalTime> interval: simplifiedSchedule.keySet()) {
            for (Tuple2<Integer, Integer> range: simplifiedSchedule.get(interval)) {
                result.add(new Tuple2<>(convertRangeToString(range),
                                        convertIntervalToString(interval)));
            }
        }

        return result;
    }

    /* Collapses consecutive days into (first, last) ranges.
     * Example: [1,2,3,5] -> (1,3), (5,5)
     */
    private List<Tuple2<Integer, Integer>> extractRanges(SortedSet<Integer> simplifiedDays) {

        List<Tuple2<Integer, Integer>> ranges = new ArrayList<>();

        // An empty set yields no ranges, since the iterator below would have no first element.
        if (simplifiedDays.size() == 0) { return ranges; }

        Iterator<Integer> it = simplifiedDays.iterator();
        Integer start = it.next();
        Tuple2<Integer,Integer> data = new Tuple2<>(start, start);

        while (it.hasNext()) {
            Integer day = it.next();
            // Integer equality via equals, not ==, because boxed values outside the small cache
            // are distinct objects. Only exact +1 steps join a range, so Sunday (7) never wraps to
            // Monday (1).
            if (day.equals(data.getB() + 1)) {
                data = new Tuple2<>(data.getA(), day);
                continue;
            }
            ranges.add(data);
            data = new Tuple2<>(day, day);
        }
        // The last open range is only flushed here, after the loop ends.
        ranges.add(data);
        return ranges;
    }


    /* Converts a 1 indexed day of the week (ISO weekday) into it's associated name.
     * Example #1:Map
     * 1 -> Monday
     * 2 -> Tuesday
     * 3 -> Wednesday
     * 4 -> Thursday
     * 5 -> Friday
     * 6 -> Saturday
     * 7 -> Sunday
     */
    private String getDayString(Integer weekday) {
        // Weekdays outside 1..7 throw ArrayIndexOutOfBoundsException.
        return daysOfTheWeek[weekday - 1];
    }


    /* Sort keys according to the first day each interval occurs on.
     * TODO: refactor name into getPeriodsSorted
     */
    private List<Tuple2<LocalTime, LocalTime>> getKeysSortedByDay(
            Map<Tuple2<LocalTime, LocalTime>, SortedSet<Integer>> simplifiedSchedule
    ) {
        List<Tuple2<LocalTime, LocalTime>> intervals = new ArrayList<>(simplifiedSchedule.keySet());
        // Every set in the map is non-empty because a day is added right after each key is
        // created, so first() cannot throw. Intervals sharing a first day compare equal and keep
        // their insertion order, because Collections.sort is stable.
        Collections.sort(intervals, new Comparator<Tuple2<LocalTime, LocalTime>>() {
            @Override
            public int compare(Tuple2<LocalTime, LocalTime> left, Tuple2<LocalTime, LocalTime> right) {
                return simplifiedSchedule.get(left).first().compareTo(simplifiedSchedule.get(right).first());
            }
        });

        return intervals;
    }


    /*  Picks out the unique intervals in a list of showtimes then records the unique days they appear on.
    */
    private Map<Tuple2<LocalTime, LocalTime>, SortedSet<Integer>> groupShowtimesByTimeInterval(List<Showtime> show) {

        Map<Tuple2<LocalTime, LocalTime>, SortedSet<Integer>> simplifiedSchedule = new LinkedHashMap<>();

        for (Showtime event : show) {
            // The key uses local start and end times only, so the same slot on different days
            // lands under one key. Each key holds the days it airs on.
            Tuple2<LocalTime, LocalTime> e = new Tuple2<>(
                    convertShowtimeToLocalTimeWithTimeZone(event).getA(),
                    convertShowtimeToLocalTimeWithTimeZone(event).getB()
            );
            if (!simplifiedSchedule.containsKey(e)) {
                simplifiedSchedule.put(e, new TreeSet<Integer>());
            }

            // The day recorded is the weekday of the converted start, which can differ from the
            // UTC weekday when the shift crosses midnight.
            simplifiedSchedule.get(e).add(convertShowtimeToDateTimeWithTimeZone(event).getA().getDayOfWeek());
        }

        return simplifiedSchedule;
    }


    /* Maps each interval, in the given order, to its ranges of consecutive days.
     */
    private Map<Tuple2<LocalTime, LocalTime>, List<Tuple2<Integer, Integer>>> simplifySchedule(
            Map<Tuple2<LocalTime, LocalTime>, SortedSet<Integer>> simplifiedSchedule,
            List<Tuple2<LocalTime, LocalTime>> first_events
    ) {
        // Generates items with information condensed; simplifies composite types into a simpler list
        Map<Tuple2<LocalTime, LocalTime>, List<Tuple2<Integer, Integer>>> ranges = new LinkedHashMap<>();
        // Order of the returned map follows first_events, not the key order of simplifiedSchedule.
        for (Tuple2<LocalTime, LocalTime> interval : first_events) {
            ranges.put(interval, extractRanges(simplifiedSchedule.get(interval)));
        }

        return ranges;
    }


    /**
     * Pipeline: group by local interval, order intervals by earliest day, collapse days into
     * ranges, then format. For example, Mon, Tue and Wed at 9:00-10:00 plus Fri at 9:00-10:00 give
     * ("Monday - Wednesday", "9:00 - 10:00") and ("Friday", "9:00 - 10:00").
     */
    public List<Tuple2<String, String>> asTextList(List<Showtime> show) {

        Map<Tuple2<LocalTime, LocalTime>, SortedSet<Integer>> simplifiedSchedule = groupShowtimesByTimeInterval(show);
        List<Tuple2<LocalTime, LocalTime>> intervals = getKeysSortedByDay(simplifiedSchedule);
        Map<Tuple2<LocalTime, LocalTime>, List<Tuple2<Integer, Integer>>> simpleSchedule =
                simplifySchedule(simplifiedSchedule, intervals);
        List<Tuple2<String, String>> textView = convertToTextList(simpleSchedule);
        return textView;
    }

    public String convertIntervalToString(Tuple2<LocalTime, LocalTime> interval) {
        // "H:mm" prints hours without padding, e.g. 9:05 rather than 09:05.
        String suIntervalStart = interval.getA().toString("H:mm");
        String suIntervalEnd = interval.getB().toString("H:mm");

        return suIntervalStart + RANGE_SEPARATOR + suIntervalEnd;
    }

    public Tuple2<DateTime, DateTime> convertShowtimeToDateTimeWithTimeZone(Showtime showtime) {
        return convertShowtimeToDateTimeWithTimeZone(showtime, DateTimeZone.getDefault());
    }

    public Tuple2<DateTime, DateTime> convertShowtimeToDateTimeWithTimeZone(Showtime showtime,
            DateTimeZone targetTz) {
        // Local is already in UTC time
        int weekday = showtime.getWeekdayIso();

        int weekOffset = 0;
        LocalTime endTime = showtime.getEndTimeUtc(), startTime = showtime.getStartTimeUtc();

        // An end earlier than its start means the show runs past midnight, so the end moves to the
        // next day. For example, 23:00-01:00 ends the following day. Equal start and end get no
        // offset.
        if (endTime.compareTo(startTime) < 0) { weekOffset = 1; }

        // The date is anchored to the current UTC week, so results depend on when this is called.
        // Near week boundaries the end of an overnight show can fall in the next week.
        DateTime start = new DateTime(DateTimeZone.UTC).withDayOfWeek(weekday)
                .withMillisOfDay(startTime.getMillisOfDay()).toDateTime(targetTz);

        DateTime end = new DateTime(DateTimeZone.UTC).withDayOfWeek(weekday)
                .plusDays(weekOffset)
                .withMillisOfDay(endTime.getMillisOfDay()).toDateTime(targetTz);

        return new Tuple2<>(start, end);
    }

    public Tuple2<LocalTime, LocalTime> convertShowtimeToLocalTimeWithTimeZone(Showtime show) {
        return new Tuple2<>(convertShowtimeToDateTimeWithTimeZone(show).getA().toLocalTime(),
                convertShowtimeToDateTimeWithTimeZone(show).getB().toLocalTime());
    }

    public boolean isActiveShowtime(DateTime time, Showtime show) {
        final Tuple2<DateTime, DateTime> ranges = convertShowtimeToDateTimeWithTimeZone(show);

        // Both bounds are exclusive, so a time exactly at the start or end is not active.
        // The previous week's occurrence is also checked, since an overnight show that started on
        // the last day of the prior week may still be airing.
        return (ranges.getA().isBefore(time) && ranges.getB().isAfter(time))
                || (ranges.getA().minusWeeks(1).isBefore(time) && ranges.getB().minusWeeks(1).isAfter(time));
    }


}
