/*
 * Holds typed references to the views of the programme details layout: a RelativeLayout root, a
 * ListView for the schedule, a share image, and five text views for the name, subtitle,
 * description, extra info and schedule label. Both inflate overloads end in bind. bind looks up
 * each child by id below the root and builds the instance only once all seven are found. The first
 * id that is not found, in lookup order, is reported by its resource name in a
 * NullPointerException. A root that is not a RelativeLayout fails the cast in bind.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class ProgrammeDetailsFragmentLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, so callers add or return
   * this view rather than one of its children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView programmesDetailDescription;

  @NonNull
  public final TextView programmesDetailExtraInfo;

  @NonNull
  public final TextView programmesDetailName;

  @NonNull
  public final ListView programmesDetailSchedule;

  @NonNull
  public final TextView programmesDetailScheduleLbl;

  @NonNull
  public final TextView programmesDetailSubtitle;

  @NonNull
  public final ImageView shareBtn;

  private ProgrammeDetailsFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView programmesDetailDescription, @NonNull TextView programmesDetailExtraInfo,
      @NonNull TextView programmesDetailName, @NonNull ListView programmesDetailSchedule,
      @NonNull TextView programmesDetailScheduleLbl, @NonNull TextView programmesDetailSubtitle,
      @NonNull ImageView shareBtn) {
    this.rootView = rootView;
    this.programmesDetailDescription = programmesDetailDescription;
    this.programmesDetailExtraInfo = programmesDetailExtraInfo;
    this.programmesDetailName = programmesDetailName;
    this.programmesDetailSchedule = programmesDetailSchedule;
    this.programmesDetailScheduleLbl = programmesDetailScheduleLbl;
    this.programmesDetailSubtitle = programmesDetailSubtitle;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgrammeDetailsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgrammeDetailsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and done separately below, so the inflater returns the layout's own root
    // and not the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.programme_details_fragment_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgrammeDetailsFragmentLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // Each lookup first stores its id in id, so breaking out leaves the id of the view that was
    // not found. For example, if only share_btn is absent, the six earlier checks pass and the
    // error names share_btn.
    missingId: {
      id = R.id.programmes_detail_description;
      TextView programmesDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (programmesDetailDescription == null) {
        break missingId;
      }

      id = R.id.programmes_detail_extra_info;
      TextView programmesDetailExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (programmesDetailExtraInfo == null) {
        break missingId;
      }

      id = R.id.programmes_detail_name;
      TextView programmesDetailName = ViewBindings.findChildViewById(rootView, id);
      if (programmesDetailName == null) {
        break missingId;
      }

      id = R.id.programmes_detail_schedule;
      ListView programmesDetailSchedule = ViewBindings.findChildViewById(rootView, id);
      if (programmesDetailSchedule == null) {
        break missingId;
      }

      id = R.id.programmes_detail_schedule_lbl;
      TextView programmesDetailScheduleLbl = ViewBindings.findChildViewById(rootView, id);
      if (programmesDetailScheduleLbl == null) {
        break missingId;
      }

      id = R.id.programmes_detail_subtitle;
      TextView programmesDetailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (programmesDetailSubtitle == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      return new ProgrammeDetailsFragmentLayoutBinding((RelativeLayout) rootView,
          programmesDetailDescription, programmesDetailExtraInfo, programmesDetailName,
          programmesDetailSchedule, programmesDetailScheduleLbl, programmesDetailSubtitle,
          shareBtn);
    }
    // Turns the numeric id into its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
