/*
 * Shows the programmes tab with the sample stored and checks its day-grouped list. It then folds a
 * day and opens a programme's schedule. The zone is pinned to UTC around the test so the expected
 * times do not depend on the machine's zone.
 */
package sg.vallavio.laylio2.contentFragments.programmes;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.SectionsSampleStore;

/**
 * The programmes tab of the main screen with station s1's two sample programmes, in UTC.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgrammesTabTest {

    private DateTimeZone zone;

    @Before
    public void setUp() {
        zone = DateTimeZone.getDefault();
        DateTimeZone.setDefault(DateTimeZone.UTC);
    }

    @After
    public void tearDown() {
        DateTimeZone.setDefault(zone);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheWeekByDayAndAProgrammeOpensItsSchedule() throws Exception {
        SectionsSampleStore.store(RuntimeEnvironment.getApplication());
        ProgrammesMultiplexerFragment tab = new ProgrammesMultiplexerFragment();
        SectionsSampleStore.showTab(tab);

        RecyclerView[] list = new RecyclerView[1];
        // The fragment's view may not exist yet, so the condition checks it and stores the list
        // once found; more than four children means Tuesday's header at index 4 is laid out.
        SectionsSampleStore.waitFor(() -> (list[0] = tab.getView().findViewById(R.id.content_item_list)) != null
                && list[0].getChildCount() > 4);
        // Monday's header is followed by one row per showtime in start order: Night Talk 1:00,
        // Night Talk 5:00, Breakfast Show 22:00.
        assertEquals("Monday", text(list[0].getChildAt(0), R.id.content_item_weekday_lbl));
        assertEquals("Night Talk", text(list[0].getChildAt(1), R.id.content_item_title_lbl));
        assertEquals("1:00 - 3:00", text(list[0].getChildAt(1), R.id.content_item_desc_lbl));
        assertEquals("5:00 - 6:00", text(list[0].getChildAt(2), R.id.content_item_desc_lbl));
        assertEquals("Breakfast Show", text(list[0].getChildAt(3), R.id.content_item_title_lbl));
        assertEquals("Tuesday", text(list[0].getChildAt(4), R.id.content_item_weekday_lbl));

        // a tap on a day folds its showtimes away
        ((ViewGroup) list[0].getChildAt(0)).getChildAt(0).performClick();
        // Once Monday's rows are folded, Tuesday's header moves up to child 1.
        SectionsSampleStore.waitFor(() -> list[0].getChildAt(1).findViewById(R.id.content_item_weekday_lbl) != null);
        assertEquals("Tuesday", text(list[0].getChildAt(1), R.id.content_item_weekday_lbl));

        ((ViewGroup) list[0].getChildAt(2)).getChildAt(0).performClick();
        // Child 2 is now Tuesday's first row, Breakfast Show at 22:00; its detail opens inside the
        // same tab view.
        SectionsSampleStore.waitFor(() -> tab.getView().findViewById(R.id.programmes_detail_name) != null
                && text(tab.getView(), R.id.programmes_detail_name).equals("Breakfast Show"));
        ListView schedule = tab.getView().findViewById(R.id.programmes_detail_schedule);
        // Breakfast Show's five weekday slots share one time, so they collapse into a single
        // schedule row.
        assertEquals(1, schedule.getAdapter().getCount());
        ScheduleListItem row = (ScheduleListItem) schedule.getAdapter().getItem(0);
        assertEquals("Monday - Friday", row.getDays());
        assertEquals("22:00 - 2:00", row.getTime());
    }
}
