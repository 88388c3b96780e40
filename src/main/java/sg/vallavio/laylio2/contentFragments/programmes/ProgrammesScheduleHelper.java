/*
 * Builds weekly schedules from programmes and finds the current, latest finished and next shows in
 * them. Each showtime is converted to a zoned start/end pair and the programmes are bucketed under
 * Joda weekday numbers 1 to 7, plus an eighth bucket for programmes without showtimes. Those
 * buckets are expanded into one item per showtime, sorted by start within each day, and can be
 * flattened Monday first into one list. The lookup methods compare against the current time and
 * depend on the list order they receive, so they are meant to be fed the sorted output.
 */
package sg.vallavio.laylio2.contentFragments.programmes;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

import sg.vallavio.Tuple2;
import sg.vallavio.config.Image;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.programmes.Showtime;
import sg.vallavio.laylio.common.utils.ShowtimeUtils;
import sg.vallavio.laylio2.ProgrammeItem;
import sg.vallavio.utils.ImageFinder;

public class ProgrammesScheduleHelper {
    /**
     * Returns the first item in list order whose start/end range contains now, or null. Both
     * bounds are strict, so an item starting exactly now does not match.
     */
    public static ProgrammeItem getCurrentProgrammeItem(List<ProgrammeItem> items) {
        ProgrammeItem result = null;
        DateTime time = new DateTime();
        for (ProgrammeItem item : items) {
            Tuple2<DateTime, DateTime> showtime = item.getShowtime();
            // check if requested time is within this range, or within last week's, which a show
            // crossing into the new week is still in
            if ((showtime.getA().isBefore(time) && showtime.getB().isAfter(time))
                    || (showtime.getA().minusWeeks(1).isBefore(time) && showtime.getB().minusWeeks(1).isAfter(time))) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * Produces one item per showtime, placed under the weekday its start falls on; a programme
     * with showtimes on Monday and Wednesday gives one item in each bucket.
     */
    public static SparseArray<List<ProgrammeItem>> getGroupedProgrammeItems(List<Programme> programmes) {
        SparseArray<List<Programme>> categorized = groupProgrammesByWeekday(programmes);

        SparseArray<List<ProgrammeItem>> map = new SparseArray<>();
        for (int i = 0; i < categorized.size(); i++) {
            final int day = categorized.keyAt(i);
            final List<Programme> programmesByDay = categorized.get(day);

            // Every bucket gets a list, so days with no shows and the no-showtime bucket come back
            // as empty lists, not missing keys.
            map.append(day, new ArrayList<ProgrammeItem>());

            for (Programme programme : programmesByDay) {
                // Looks for an image near 750x422; it is looked up before the showtime check, so
                // it happens even for programmes that are then skipped.
                Image image = new ImageFinder(programme.getImages().toArray(new Image[programme.getImages().size()])).findImage(750, 422);

                if (programme.getShowtimes() == null || programme.getShowtimes().isEmpty()) {
                    // Programmes without showtimes produce no items, so the eighth bucket stays
                    // empty here.
                    continue;
                }
                for (Showtime showtime : programme.getShowtimes()) {
                    Tuple2<DateTime, DateTime> showtimeTuple = ShowtimeUtils.convertShowtimeToDateTimeWithTimeZone(showtime);
                    // The day's bucket holds the whole programme, so showtimes on other days must
                    // be filtered out here.
                    if (showtimeTuple.getA().getDayOfWeek() == day) {
                        if (image != null) {
                            map.get(day).add(new ProgrammeItem(programme, image.getUrl(), showtimeTuple));
                        }
                        else {
                            map.get(day).add(new ProgrammeItem(programme, null, showtimeTuple));
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns the last item in list order whose end is before now, or null if none has ended. With
     * start-sorted input this is the most recently started finished show.
     */
    public static ProgrammeItem getRecentlyPlayedItem(List<ProgrammeItem> items) {
        DateTime time = new DateTime();
        List<ProgrammeItem> pastItems = new ArrayList<>();
        for (ProgrammeItem item : items) {
            Tuple2<DateTime, DateTime> showtime = item.getShowtime();
            // check if this range ended before requested time
            if (showtime.getB().isBefore(time)) {
                pastItems.add(item);
            }
        }

        return pastItems.isEmpty() ? null : pastItems.get(pastItems.size() - 1);
    }

    public static SparseArray<List<ProgrammeItem>> getSortedGroupedProgrammeItems(List<Programme> programmes) {
        SparseArray<List<ProgrammeItem>> categorized = getGroupedProgrammeItems(programmes);
        for (int i = 0; i < categorized.size(); i++) {
            List<ProgrammeItem> programmesByDay = (List<ProgrammeItem>) categorized.get(categorized.keyAt(i));
            // Sorts each day's list in place by start time; empty days are skipped.
            if (!programmesByDay.isEmpty() && programmesByDay.get(0).getShowtime() != null) {
                Collections.sort(programmesByDay, new Comparator<ProgrammeItem>() {
                    @Override
                    public int compare(ProgrammeItem lhs, ProgrammeItem rhs) {
                        return ((DateTime) lhs.getShowtime().getA()).compareTo(rhs.getShowtime().getA());
                    }
                });
            }
        }
        return categorized;
    }

    public static List<ProgrammeItem> getSortedProgrammeItems(List<Programme> programmes) {
        SparseArray<List<ProgrammeItem>> categorized = getSortedGroupedProgrammeItems(programmes);
        List<ProgrammeItem> result = new ArrayList<>();
        for (int k = 0; k < categorized.size(); k++) {
            // SparseArray iterates keys in ascending order, so the result runs Monday (1) through
            // Sunday (7), then the no-showtime bucket.
            result.addAll(categorized.get(categorized.keyAt(k)));
        }
        return result;
    }

    /**
     * Returns the first item in list order that starts after now, or null; with start-sorted input
     * that is the next show to begin.
     */
    public static ProgrammeItem getUpcomingProgrammeItem(List<ProgrammeItem> items) {
        ProgrammeItem result = null;
        DateTime time = new DateTime();
        for (ProgrammeItem item : items) {
            Tuple2<DateTime, DateTime> showtime = item.getShowtime();
            // check if this range starts after requested time
            if (showtime.getA().isAfter(time)) {
                result = item;
                break;
            }
        }
        return result;
    }

    public static SparseArray<List<Programme>> groupProgrammesByWeekday(List<Programme> programmes) {
        SparseArray<List<Programme>> categorized = new SparseArray<>();
        // Keys 1 to 7 follow Joda's Monday-to-Sunday numbering; key 8 (SUNDAY + 1) holds
        // programmes that have no showtimes.
        for (int i = DateTimeConstants.MONDAY; i <= (DateTimeConstants.SUNDAY + 1); i++) {
            categorized.append(i, new ArrayList<Programme>());
        }
        for (Programme p : programmes) {
            if (p.getShowtimes() == null || p.getShowtimes().isEmpty()) {
                categorized.get(DateTimeConstants.SUNDAY + 1).add(p);
            }
            else {
                for (Showtime showtime : p.getShowtimes()) {
                    Tuple2<DateTime, DateTime> showtimeTuple = ShowtimeUtils.convertShowtimeToDateTimeWithTimeZone(showtime);
                    int day = showtimeTuple.getA().getDayOfWeek();
                    // The contains check keeps a programme from being added twice to a day when it
                    // has several showtimes that day.
                    if (categorized.get(day) != null && !categorized.get(day).contains(p)) {
                        categorized.get(day).add(p);
                    }
                }
            }
        }

        return categorized;
    }

    /**
     * Returns true for an empty list, and when every programme's showtimes are null or empty.
     */
    public static boolean isShowtimeAllEmpty(List<Programme> programmes) {
        for (Programme p : programmes) {
            if (p.getShowtimes() != null && !p.getShowtimes().isEmpty())
                return false;
        }
        return true;
    }
}
