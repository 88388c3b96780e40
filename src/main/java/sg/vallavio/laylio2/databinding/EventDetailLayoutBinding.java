package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class EventDetailLayoutBinding {
  /**
   * Same object as eventContentScrollview, since bind casts the same root view for each.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Not looked up by id: it is the root view itself, so it can never be the missing view in an
   * error.
   */
  @NonNull
  public final NestedScrollView eventContentScrollview;

  @NonNull
  public final TextView eventDates;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final TextView eventLink;

  @NonNull
  public final TextView eventLinkLabel;

  @NonNull
  public final TextView eventLocation;

  @NonNull
  public final TextView eventLocationDescription;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final ImageView ghostMap;

  @NonNull
  public final RelativeLayout mapHolder;

  @NonNull
  public final ImageView shareBtn;

  /**
   * Private. bind passes rootView twice, once as the root and once as eventContentScrollview.
   */
  private EventDetailLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView eventContentScrollview, @NonNull TextView eventDates,
      @NonNull TextView eventDescription, @NonNull TextView eventLink,
      @NonNull TextView eventLinkLabel, @NonNull TextView eventLocation,
      @NonNull TextView eventLocationDescription, @NonNull TextView eventTime,
      @NonNull TextView eventTitle, @NonNull ImageView ghostMap,
      @NonNull RelativeLayout mapHolder, @NonNull ImageView shareBtn) {
    this.rootView = rootView;
    this.eventContentScrollview = eventContentScrollview;
    this.eventDates = eventDates;
    this.eventDescription = eventDescription;
    this.eventLink = eventLink;
    this.eventLinkLabel = eventLinkLabel;
    this.eventLocation = eventLocation;
    this.eventLocationDescription = eventLocationDescription;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.ghostMap = ghostMap;
    this.mapHolder = mapHolder;
    this.shareBtn = shareBtn;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the NestedScrollView itself instead of parent; parent, if any,
    // only supplies layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.event_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventDetailLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a NestedScrollView throws
      // ClassCastException before any child is searched.
      NestedScrollView eventContentScrollview = (NestedScrollView) rootView;

      // Children are checked in this order. If event_link and ghost_map are both absent, the break
      // at event_link leaves id on that value, so only event_link is reported.
      id = R.id.event_dates;
      TextView eventDates = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventDates == null) {
        break missingId;
      }

      id = R.id.event_description;
      TextView eventDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_link;
      TextView eventLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventLink == null) {
        break missingId;
      }

      id = R.id.event_link_label;
      TextView eventLinkLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventLinkLabel == null) {
        break missingId;
      }

      id = R.id.event_location;
      TextView eventLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.event_location_description;
      TextView eventLocationDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventLocationDescription == null) {
        break missingId;
      }

      id = R.id.event_time;
      TextView eventTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.ghost_map;
      ImageView ghostMap = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ghostMap == null) {
        break missingId;
      }

      id = R.id.map_holder;
      // mapHolder must be a RelativeLayout. A view with this id of another class fails the cast
      // with ClassCastException, not the missing-view error.
      RelativeLayout mapHolder = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapHolder == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null, so no field of the result is null.
      return new EventDetailLayoutBinding((NestedScrollView) rootView, eventContentScrollview,
          eventDates, eventDescription, eventLink, eventLinkLabel, eventLocation,
          eventLocationDescription, eventTime, eventTitle, ghostMap, mapHolder, shareBtn);
    }
    // getResourceName converts the id left by the failed step into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
