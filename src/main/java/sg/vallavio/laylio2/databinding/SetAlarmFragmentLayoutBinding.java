/*
 * Collects the views of the alarm settings layout, whose root is a NestedScrollView, into final
 * fields: an alert image, start and stop switches, labels, time pickers and the relative layouts
 * around each. inflate hands the root to bind, which looks up each child by id in a fixed order.
 * If a child is missing, bind throws a NullPointerException naming the first missing id.
 * setAlarmDescLayout is the root itself rather than a looked-up child, so the scroll view is
 * exposed twice.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class SetAlarmFragmentLayoutBinding implements ViewBinding {
  /**
   * Same object as setAlarmDescLayout; see bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView alertImg;

  /**
   * Not searched for by id: bind fills it with the root view, so changes made through it also
   * change the view returned by getRoot.
   */
  @NonNull
  public final NestedScrollView setAlarmDescLayout;

  @NonNull
  public final SwitchCompat setAlarmStartSwitch;

  @NonNull
  public final SwitchCompat setAlarmStopSwitch;

  @NonNull
  public final TextView startStreamAtLbl;

  /**
   * The start and stop pickers are separate widgets, each found by its own id; this binding does
   * not link their values.
   */
  @NonNull
  public final TimePicker startStreamTimePicker;

  @NonNull
  public final TextView stopStreamAtLbl;

  @NonNull
  public final TimePicker stopStreamTimePicker;

  @NonNull
  public final RelativeLayout streamStartAtLayout;

  @NonNull
  public final RelativeLayout streamStopAtLayout;

  private SetAlarmFragmentLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView alertImg, @NonNull NestedScrollView setAlarmDescLayout,
      @NonNull SwitchCompat setAlarmStartSwitch, @NonNull SwitchCompat setAlarmStopSwitch,
      @NonNull TextView startStreamAtLbl, @NonNull TimePicker startStreamTimePicker,
      @NonNull TextView stopStreamAtLbl, @NonNull TimePicker stopStreamTimePicker,
      @NonNull RelativeLayout streamStartAtLayout, @NonNull RelativeLayout streamStopAtLayout) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.setAlarmDescLayout = setAlarmDescLayout;
    this.setAlarmStartSwitch = setAlarmStartSwitch;
    this.setAlarmStopSwitch = setAlarmStopSwitch;
    this.startStreamAtLbl = startStreamAtLbl;
    this.startStreamTimePicker = startStreamTimePicker;
    this.stopStreamAtLbl = stopStreamAtLbl;
    this.stopStreamTimePicker = stopStreamTimePicker;
    this.streamStartAtLayout = streamStartAtLayout;
    this.streamStopAtLayout = streamStopAtLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetAlarmFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetAlarmFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the scroll view itself; attaching to the
    // parent happens afterwards, and only on request.
    View root = inflater.inflate(R.layout.set_alarm_fragment_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetAlarmFragmentLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // Every check stores its id before the lookup, so a break reports exactly the view that
    // failed. For example, a layout lacking only stop_stream_time_picker passes the first six
    // checks, and the message names that id.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      // A cast rather than a lookup, because this field is the root. It happens after the
      // alert_img check, so a missing alert image is reported before a wrong root type can raise
      // ClassCastException.
      NestedScrollView setAlarmDescLayout = (NestedScrollView) rootView;

      id = R.id.set_alarm_start_switch;
      SwitchCompat setAlarmStartSwitch = ViewBindings.findChildViewById(rootView, id);
      if (setAlarmStartSwitch == null) {
        break missingId;
      }

      id = R.id.set_alarm_stop_switch;
      SwitchCompat setAlarmStopSwitch = ViewBindings.findChildViewById(rootView, id);
      if (setAlarmStopSwitch == null) {
        break missingId;
      }

      id = R.id.start_stream_at_lbl;
      TextView startStreamAtLbl = ViewBindings.findChildViewById(rootView, id);
      if (startStreamAtLbl == null) {
        break missingId;
      }

      id = R.id.start_stream_time_picker;
      TimePicker startStreamTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (startStreamTimePicker == null) {
        break missingId;
      }

      id = R.id.stop_stream_at_lbl;
      TextView stopStreamAtLbl = ViewBindings.findChildViewById(rootView, id);
      if (stopStreamAtLbl == null) {
        break missingId;
      }

      id = R.id.stop_stream_time_picker;
      TimePicker stopStreamTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (stopStreamTimePicker == null) {
        break missingId;
      }

      id = R.id.stream_start_at_layout;
      RelativeLayout streamStartAtLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamStartAtLayout == null) {
        break missingId;
      }

      id = R.id.stream_stop_at_layout;
      RelativeLayout streamStopAtLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamStopAtLayout == null) {
        break missingId;
      }

      return new SetAlarmFragmentLayoutBinding((NestedScrollView) rootView, alertImg,
          setAlarmDescLayout, setAlarmStartSwitch, setAlarmStopSwitch, startStreamAtLbl,
          startStreamTimePicker, stopStreamAtLbl, stopStreamTimePicker, streamStartAtLayout,
          streamStopAtLayout);
    }
    // Converts the saved id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
