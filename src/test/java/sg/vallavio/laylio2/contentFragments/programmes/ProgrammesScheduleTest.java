/*
 * Unit tests of ProgrammesScheduleHelper and ShowtimeUtils on programmes parsed from the stub
 * JSON, with Joda's default zone pinned to UTC and restored afterwards. The groupings are keyed by
 * Joda day of week, 1 for Monday to 7 for Sunday, with key 8 holding programmes that have no
 * showtimes.
 */
package sg.vallavio.laylio2.contentFragments.programmes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.vallavio.Tuple2;
import sg.vallavio.config.ProgrammeJsonMarshaller;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.laylio2.ProgrammeItem;
import sg.vallavio.laylio2.utils.ShowtimeUtils;

/**
 * The weekly schedule of station s1's sample programmes (stubs/apiserver/data), in UTC.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgrammesScheduleTest {

    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    private DateTimeZone zone;
    private List<Programme> programmes;

    @Before
    public void setUp() throws IOException {
        zone = DateTimeZone.getDefault();
        DateTimeZone.setDefault(DateTimeZone.UTC);
        // The path is relative to the working directory, so the tests need to run from the module
        // root where stubs lives.
        programmes = new ProgrammeJsonMarshaller().fromJson(
                new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/org1/p1/s1/programmes.json")), "UTF-8"));
    }

    @After
    public void tearDown() {
        DateTimeZone.setDefault(zone);
    }

    /**
     * H:mm drops the leading zero, so starts read 1:00 rather than 01:00.
     */
    private static List<String> titlesAndStarts(List<ProgrammeItem> items) {
        List<String> result = new ArrayList<>();
        for (ProgrammeItem item : items) {
            result.add(item.getProgramme().getTitle() + " " + item.getShowtime().getA().toString("H:mm"));
        }
        return result;
    }

    @Test
    public void showtimesAreGroupedByTheirWeekdayInTimeOrder() {
        SparseArray<List<ProgrammeItem>> byDay = ProgrammesScheduleHelper.getSortedGroupedProgrammeItems(programmes);

        // Monday lists one item per showtime, in start order: Night Talk twice and Breakfast Show
        // at 22:00.
        assertEquals(List.of("Night Talk 1:00", "Night Talk 5:00", "Breakfast Show 22:00"), titlesAndStarts(byDay.get(1)));
        assertEquals(List.of("Breakfast Show 22:00"), titlesAndStarts(byDay.get(5)));
        assertEquals(List.of("Night Talk 9:00"), titlesAndStarts(byDay.get(6)));
        // Sunday is present as an empty list rather than missing.
        assertTrue(byDay.get(7).isEmpty());
        // a show past midnight ends on the next day
        assertEquals(3, byDay.get(2).get(0).getShowtime().getB().getDayOfWeek());
    }

    @Test
    public void aProgrammeWithoutShowtimesGoesToTheExtraBucketOnly() {
        programmes.add(new Programme("s1g3", "Specials", "Now and then", null, null, null));

        SparseArray<List<Programme>> byDay = ProgrammesScheduleHelper.groupProgrammesByWeekday(programmes);

        assertEquals("Specials", byDay.get(8).get(0).getTitle());
        // Grouping programmes, not showtimes, counts Monday twice: Night Talk's two Monday slots
        // give one entry.
        assertEquals(2, byDay.get(1).size());
        // Eight items: Breakfast Show's five weekdays plus Night Talk's three slots; Specials adds
        // none.
        assertEquals(8, ProgrammesScheduleHelper.getSortedProgrammeItems(programmes).size());
        // subList(2, 3) holds only Specials, added after the two sample programmes.
        assertTrue(ProgrammesScheduleHelper.isShowtimeAllEmpty(programmes.subList(2, 3)));
    }

    @Test
    public void consecutiveDaysOfOneTimeSlotCollapseIntoARange() {
        List<Tuple2<String, String>> breakfast = new ShowtimeUtils(DAYS).asTextList(programmes.get(0).getShowtimes());
        List<Tuple2<String, String>> nightTalk = new ShowtimeUtils(DAYS).asTextList(programmes.get(1).getShowtimes());

        assertEquals(List.of(new Tuple2<>("Monday - Friday", "22:00 - 2:00")), breakfast);
        // Night Talk's two Monday slots stay separate and are not sorted by start, 5:00 before
        // 1:00.
        assertEquals(List.of(new Tuple2<>("Monday", "5:00 - 6:00"), new Tuple2<>("Monday", "1:00 - 3:00"),
                new Tuple2<>("Saturday", "9:00 - 10:00")), nightTalk);
    }
}
