/*
 * Binds the schedule row layout: a LinearLayout root holding a days text view and a time text
 * view. inflate delegates to bind, which finds both children by id and builds the instance only
 * when both exist. Otherwise it throws a NullPointerException naming the first id not found, with
 * days checked before time.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class ProgrammesDetailScheduleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView programmesDetailItemDays;

  @NonNull
  public final TextView programmesDetailItemTime;

  private ProgrammesDetailScheduleItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView programmesDetailItemDays, @NonNull TextView programmesDetailItemTime) {
    this.rootView = rootView;
    this.programmesDetailItemDays = programmesDetailItemDays;
    this.programmesDetailItemTime = programmesDetailItemTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgrammesDetailScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller, so the row gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgrammesDetailScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the row's own root rather than the
    // parent; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.programmes_detail_schedule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgrammesDetailScheduleItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // If the days view is absent, the block exits with id still holding its id, and the time
    // lookup never runs.
    missingId: {
      id = R.id.programmes_detail_item_days;
      TextView programmesDetailItemDays = ViewBindings.findChildViewById(rootView, id);
      if (programmesDetailItemDays == null) {
        break missingId;
      }

      id = R.id.programmes_detail_item_time;
      TextView programmesDetailItemTime = ViewBindings.findChildViewById(rootView, id);
      if (programmesDetailItemTime == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new ProgrammesDetailScheduleItemBinding((LinearLayout) rootView,
          programmesDetailItemDays, programmesDetailItemTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
