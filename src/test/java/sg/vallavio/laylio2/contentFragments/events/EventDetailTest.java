/*
 * Robolectric tests that open the event detail screen with the same extras its list sends and
 * check the rendered dates, times and map. setUp pins Joda's default zone to UTC and fills the
 * content store with the sample, and tearDown puts the saved zone back. Each test builds the
 * activity through open and waits for the title to appear, since the page fills in after setup
 * returns. It then reads the views through text.
 */
package sg.vallavio.laylio2.contentFragments.events;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.config.EventJsonMarshaller;
import sg.vallavio.config.events.Event;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.SectionsSampleStore;

/**
 * The event page of the sample's concert e1 (20 Dec 2026, 19:00 to 22:00 UTC, at 1.29, 103.85) and
 * of a night event over two days, shown in UTC.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    /**
     * The default zone found before the test; restoring it keeps UTC from leaking into other tests
     * run in the same process.
     */
    private DateTimeZone zone;
    private Application context;

    @Before
    public void setUp() throws Exception {
        zone = DateTimeZone.getDefault();
        // The expected strings are UTC renderings, so pinning the zone keeps them from depending
        // on the machine's own zone.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        context = RuntimeEnvironment.getApplication();
        SectionsSampleStore.store(context);
    }

    @After
    public void tearDown() {
        DateTimeZone.setDefault(zone);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return,
     * though their content may still be loading.
     */
    private EventDetailActivity open(String eventId) {
        Intent intent = new Intent(context, EventDetailActivity.class)
                .putExtra("selected_item_parent_id", "s1")
                .putExtra("selected_item", eventId);
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }

    private static String text(EventDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void anEventOnOneDayShowsOneDateAndItsMarkerAtItsPlace() throws Exception {
        EventDetailActivity page = open("e1");
        SectionsSampleStore.waitFor(() -> text(page, R.id.event_title).equals("Sample Concert"));

        assertEquals("On 20 Dec 2026", text(page, R.id.event_dates));
        assertEquals("19:00 - 22:00", text(page, R.id.event_time));

        // The map fragment sits inside child_fragment's own child fragment manager, not the
        // activity's.
        SupportMapFragment mapFragment = (SupportMapFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.child_fragment).getChildFragmentManager().findFragmentById(R.id.google_map);
        // A one-element array lets the callback lambda hand out the map it is given.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        SectionsSampleStore.waitFor(() -> map[0] != null);
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(1.29, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(103.85, map[0].getMarkers().get(0).getPosition().longitude, 1e-9);
        // Only the camera target's longitude is checked; it matches the marker's, 103.85.
        assertEquals(103.85, map[0].getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void anEventOverMidnightShowsBothDates() throws Exception {
        ContentProviderHelper<List<Event>> events = new ContentProviderHelper<>(context.getContentResolver(),
                RadioactiveContentProvider.getEventsUri(context.getString(R.string.contentprovider_authority)), new EventJsonMarshaller());
        // Copied into an ArrayList so e2 can be appended, and stored back in full so e1 stays in
        // the sample.
        List<Event> stored = new ArrayList<>(events.get("p1"));
        // 21:00 on 31 Dec to 03:00 on 1 Jan crosses midnight, so the dates line takes the From/to
        // form while the time line still reads 21:00 - 03:00.
        stored.add(new Event("e2", "New Year Party", "All night", new URL("http://www.laylio.invalid/e2"),
                new LocalDateTime(2026, 12, 31, 21, 0), new LocalDateTime(2027, 1, 1, 3, 0), null, null, new ArrayList<>()));
        events.store("p1", stored);

        EventDetailActivity page = open("e2");
        SectionsSampleStore.waitFor(() -> text(page, R.id.event_title).equals("New Year Party"));

        assertEquals("From 31 Dec 2026 to 01 Jan 2027", text(page, R.id.event_dates));
        assertEquals("21:00 - 03:00", text(page, R.id.event_time));
    }
}
