/*
 * Shows one event's details: title, description, link, start and end as local dates and times,
 * and, when the event has a location, a map marker, a reverse-geocoded address and a location
 * description. onCreate reads the selected event id from the arguments, and onCreateView binds the
 * views. onResume then takes the selected-item helper from the host activity, builds the event
 * streams in initObservables and subscribes twice. One subscription redraws the views through
 * updateViews on the main thread for each emitted event; the other pairs share-button clicks with
 * the current event and launches a share chooser.
 */
package sg.vallavio.laylio2.contentFragments.events;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.config.events.Event;
import sg.vallavio.config.listeners.EventsObservable;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.EventDetailLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

public class EventDetailFragment extends FragmentWithSubscriptions {

    private NestedScrollView eventScrollView;
    private TextView lbl_event_link_label;
    private RelativeLayout mapHolder;
    /**
     * Set in updateViews and read later by the asynchronous map-ready callback, so it holds the
     * most recently shown location.
     */
    private LatLng latLng;
    /**
     * Overlay whose touch listener, set in setMapScrollableInScrollView, decides when the
     * enclosing scroll view may take gestures away from the map.
     */
    private ImageView ghostMap;
    private SelectedItemHelper selectedItemHelper;

    /**
     * Taken from the "selected_item" argument in onCreate. If no arguments were supplied it stays
     * null; String.equals(null) is false for every event, so selectedEventObs then finds no match.
     */
    private String selectedEventId;
    private Observable<Event> selectedEventObs;
    private Observable<View> shareBtnClickObs;

    private ImageView shareBtn;
    private TextView lbl_event_dates;
    private TextView lbl_event_time;
    private TextView lbl_event_title;
    private TextView lbl_event_desc;
    private TextView lbl_event_link;
    private TextView lbl_event_location;
    private TextView lbl_event_location_desc;

    private SupportMapFragment mapFragment;

    /**
     * Reverse-geocodes the point and returns the first line of the first address found. It returns
     * the empty string when the lookup gives null, an empty list or a null entry, or throws
     * IOException; callers treat an empty result as no address.
     */
    private String getAddress(LatLng latLng, int maxResult) {
        Geocoder geocoder = new Geocoder(getContext());
        String addressStr = "";
        try {
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, maxResult);
            if (addressList != null && !addressList.isEmpty()) {
                Address add = addressList.get(0);
                if (add != null) {
                    addressStr = add.getAddressLine(0);
                }
            }
        } catch(IOException e) {
            // The exception message is read into a local and dropped, so a failed lookup falls
            // through to returning the empty string.
            String msg = e.getMessage();
        }

        return addressStr;
    }

    /**
     * Needs selectedItemHelper set and shareBtn bound, so it runs in onResume after onCreateView
     * and after the helper is fetched from the activity. Each call builds new streams and replaces
     * both fields.
     */
    private void initObservables() {
        EventsObservable eventsObservable = new EventsObservable(getString(R.string.contentprovider_authority));
        Observable<Map<String, List<Event>>> observableEvents = eventsObservable.create(getContext(), LoaderManager.getInstance(this));

        // Reduces the events map stream to a single list stream, using the product id and the
        // selected-item stream.
        Observable<List<Event>> eventListObs = CommonObservableOps.toSingleListContentObs(
                getString(R.string.product_id),
                observableEvents,
                selectedItemHelper.getSelectedItemObservable()
        );

        // Picks the event whose id equals selectedEventId. A list without it yields null, which
        // the following NonNullFilter step handles before anything reaches updateViews or the
        // share handler.
        selectedEventObs = eventListObs.map(new Func1<List<Event>, Event>() {
            @Override
            public Event call(List<Event> events) {
                for (Event event : events) {
                    if (event.getId().equals(selectedEventId))
                        return event;
                }
                return null;
            }
        }).filter(new NonNullFilter<Event>());

        shareBtnClickObs = ObservableOps.clicks(shareBtn);
    }

    /**
     * Treats the event's start and end as UTC wall times and converts both to the device's default
     * zone. It then fills the date and time labels using patterns from string resources.
     */
    private void setDateTimeView(LocalDateTime start, LocalDateTime end, TextView lbl_event_dates, TextView lbl_event_time) {
        DateTimeZone dateTimeZone = DateTimeZone.UTC;

        // LocalDateTime.toString() yields an ISO string without an offset, so parsing it with an
        // explicit zone pins it to UTC.
        DateTime startDateTime = new DateTime(start.toString(), dateTimeZone );
        DateTime endDateTime = new DateTime(end.toString(), dateTimeZone );

        // Converting shifts the wall time: 10:00 UTC shows as 18:00 in a UTC+8 zone, which can
        // also move the day.
        startDateTime = startDateTime.toDateTime(DateTimeZone.getDefault());
        endDateTime = endDateTime.toDateTime(DateTimeZone.getDefault());

        int startDayOfYear = startDateTime.getDayOfYear();
        int endDayOfYear = endDateTime.getDayOfYear();

        // Compares day-of-year only, ignoring the year. A start on day 365 and an end on day 1
        // gives -364, not 0, so the two-date text is used; the same day number in different years
        // gives 0 and the single-date text.
        int diffDays = endDayOfYear - startDayOfYear;
        DateTimeFormatter dateFormat = DateTimeFormat.forPattern(getResources().getString(R.string.date_pattern));
        DateTimeFormatter timeFormat = DateTimeFormat.forPattern(getResources().getString(R.string.time_pattern));

        String startDate = startDateTime.toString(dateFormat);
        String startTime = startDateTime.toString(timeFormat);

        String endDate = endDateTime.toString(dateFormat);
        String endTime = endDateTime.toString(timeFormat);

        if (diffDays == 0) {
            lbl_event_dates.setText(getResources().getString(R.string.event_date_same, startDate));
        } else {
            lbl_event_dates.setText(getResources().getString(R.string.event_date_different, startDate, endDate));
        }

        lbl_event_time.setText(getResources().getString(R.string.event_time, startTime, endTime));

    }

    /**
     * Lets the map be dragged inside the scroll view: while a gesture is on the overlay, the
     * scroll view is told not to intercept, and interception is allowed again when the finger
     * lifts.
     */
    private void setMapScrollableInScrollView(final NestedScrollView scrollView, ImageView ghostMap) {
        ghostMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {

                // Returning false for DOWN and MOVE leaves the event unconsumed by this listener,
                // so the view's own touch handling still runs.
                switch (motionEvent.getAction()) {
                    // Disallow ScrollView to intercept touch events.
                    case MotionEvent.ACTION_DOWN:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    // Other actions, such as cancel, are consumed without re-allowing
                    // interception.
                    default:
                        return true;
                }
            }
        });


        // A click blocks interception again, matching the state set on touch down.
        ghostMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    /**
     * Offers an update of Google Play services. The positive button first tries the store app URI
     * and falls back to the web URI when no activity can handle it; both buttons dismiss the
     * dialog.
     */
    private void showGooglePlayServicesAlert() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.google_play_update_title)
                .setMessage(R.string.google_play_update_msg)
                .setPositiveButton(R.string.google_play_update_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.google_play_uri_app))));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.google_play_uri_web))));
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.alert_dialog_negative_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Fills each section from the event and hides sections whose data is missing.
     */
    private void updateViews(Event event) {

        lbl_event_title.setText(event.getTitle());
        lbl_event_desc.setText(event.getDescription());
        // Without a link, only the label view is hidden; the link text view itself is not touched
        // here.
        if (event.getLink() != null) {
            lbl_event_link.setText(event.getLinkString());
            lbl_event_link_label.setVisibility(View.VISIBLE);
        } else {
            lbl_event_link_label.setVisibility(View.GONE);
        }

        // Both ends are needed because setDateTimeView formats start and end together. With either
        // one missing, both labels are hidden.
        if (event.getStart() != null && event.getEnd() != null) {
            lbl_event_dates.setVisibility(View.VISIBLE);
            lbl_event_time.setVisibility(View.VISIBLE);
            setDateTimeView(event.getStart(), event.getEnd(), lbl_event_dates, lbl_event_time);
        } else {
            lbl_event_dates.setVisibility(View.GONE);
            lbl_event_time.setVisibility(View.GONE);
        }

        if (event.getLocation() != null) {
            // Only the update-required result triggers the alert; the map setup below runs
            // whatever the availability result is.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                showGooglePlayServicesAlert();
            }

            latLng = new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude());
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    googleMap.addMarker(new MarkerOptions().position(latLng));
                    // Zoom level 17 gives a close street-level view centred on the marker.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                    googleMap.getUiSettings().setCompassEnabled(true);
                }
            });


            // An empty description is treated like a missing one.
            if (event.getLocation().getDescription() != null && !event.getLocation().getDescription().isEmpty()) {
                lbl_event_location_desc.setText(event.getLocation().getDescription());
            } else {
                lbl_event_location_desc.setVisibility(View.GONE);
            }

            // The address line appears only when the Geocoder lookup returns a non-empty first
            // line.
            if (!getAddress(latLng, 1).isEmpty()) {
                lbl_event_location.setText(getResources().getString(R.string.event_location, getAddress(latLng, 1)));
            } else {
                lbl_event_location.setVisibility(View.GONE);
            }

            mapHolder.setVisibility(View.VISIBLE);
            lbl_event_location.setVisibility(View.VISIBLE);
            // Runs on every update with a location and replaces the overlay's previous touch and
            // click listeners.
            setMapScrollableInScrollView(eventScrollView, ghostMap);

        } else {
            mapHolder.setVisibility(View.GONE);
            lbl_event_location.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Same key that EventsMultiplexerFragment.detailListFragment writes into the
            // arguments.
            selectedEventId = getArguments().getString("selected_item");
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       EventDetailLayoutBinding eventDetailLayoutBinding = EventDetailLayoutBinding.inflate(inflater, container, false);

        eventScrollView = eventDetailLayoutBinding.eventContentScrollview;

        shareBtn = eventDetailLayoutBinding.shareBtn;

        lbl_event_title = eventDetailLayoutBinding.eventTitle;
        lbl_event_desc = eventDetailLayoutBinding.eventDescription;
        lbl_event_link_label = eventDetailLayoutBinding.eventLinkLabel;
        lbl_event_link = eventDetailLayoutBinding.eventLink;
        lbl_event_location = eventDetailLayoutBinding.eventLocation;
        lbl_event_location_desc = eventDetailLayoutBinding.eventLocationDescription;
        lbl_event_dates = eventDetailLayoutBinding.eventDates;
        lbl_event_time = eventDetailLayoutBinding.eventTime;

        // The map is a child fragment found by id rather than through a binding field; updateViews
        // uses it via getMapAsync.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
        mapHolder = eventDetailLayoutBinding.mapHolder;
        ghostMap = eventDetailLayoutBinding.ghostMap;

        return eventDetailLayoutBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Precondition: the host activity must be a BasePlayerActivity, or this cast throws
        // ClassCastException.
        selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();
        initObservables();

        // observeOn moves delivery to the main thread because updateViews touches views.
        Subscription eventContentSubscription = selectedEventObs
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Event>() {
                    @Override
                    public void onNext(Event event) {
                        updateViews(event);
                    }
                });
        addSubscription(eventContentSubscription);

        final AbstractTracker tracker = (new TrackerFactory()).getTracker(getContext());

        // Combines the click stream with the selected-event stream into View and Event tuples;
        // getB() below is the event.
        Subscription onShareButtonClick = ObservableOps.mergeWithLatest(shareBtnClickObs, selectedEventObs).subscribe(
                new CrashlyticsLoggingSubscriber<Tuple2<View, Event>>() {
                    @Override
                    public void onNext(Tuple2<View, Event> tuple2) {
                        Event event = tuple2.getB();
                        tracker.trackEventSharing(event.getId(), event.getTitle());
                        tracker.trackShareContent(event.getTitle());
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, event.getTitle());
                        // The share text is a non-empty link if there is one, otherwise the first
                        // image's URL. With neither, only the title as subject is sent.
                        if (event.getLink() != null && !event.getLink().toString().isEmpty()) {
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, event.getLink() + "");
                        } else if (event.getImages() != null && !event.getImages().isEmpty()) {
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, event.getImages().get(0).getUrlString() + "");
                        }
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    }
                }
        );

        addSubscription(onShareButtonClick);
    }

}
