/*
 * Binds the station_list_layout resource: a RelativeLayout root holding a RecyclerView, a label
 * and a background image. inflate creates the view tree, optionally adds it to a parent, and
 * passes it to bind. bind resolves the three children in a fixed order and constructs the binding
 * only if all are present, so the public fields are never null.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class StationListLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView stationRecyclerView;

  @NonNull
  public final TextView stationSelectorLbl;

  @NonNull
  public final ImageView stationlistBgImg;

  /**
   * Private, so instances only come from bind after every lookup has succeeded.
   */
  private StationListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView stationRecyclerView, @NonNull TextView stationSelectorLbl,
      @NonNull ImageView stationlistBgImg) {
    this.rootView = rootView;
    this.stationRecyclerView = stationRecyclerView;
    this.stationSelectorLbl = stationSelectorLbl;
    this.stationlistBgImg = stationlistBgImg;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StationListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the parent, if given, only
    // supplies layout params until addView below. A true flag with a null parent fails at that
    // addView.
    View root = inflater.inflate(R.layout.station_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationListLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.station_recycler_view;
      // Lookups run in this order, so when several views are missing only the first is reported.
      // If the recycler view is missing, it is reported regardless of the others.
      RecyclerView stationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stationRecyclerView == null) {
        break missingId;
      }

      id = R.id.station_selector_lbl;
      TextView stationSelectorLbl = ViewBindings.findChildViewById(rootView, id);
      if (stationSelectorLbl == null) {
        break missingId;
      }

      id = R.id.stationlist_bg_img;
      ImageView stationlistBgImg = ViewBindings.findChildViewById(rootView, id);
      if (stationlistBgImg == null) {
        break missingId;
      }

      return new StationListLayoutBinding((RelativeLayout) rootView, stationRecyclerView,
          stationSelectorLbl, stationlistBgImg);
    }
    // For example, with the recycler view and label present but the background image absent, id is
    // R.id.stationlist_bg_img and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
