/*
 * Holds typed references to the nine named child views of a side-menu station list row, whose root
 * is a RelativeLayout. Both inflate methods inflate the row layout and hand the result to bind.
 * Bind looks up every child by id and builds the binding only when all are found; otherwise it
 * throws, naming the first missing id. The references are final and set once, so a binding stays
 * tied to the view tree it was built from.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class SideMenuStationListItemViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public final fields let callers reach each child directly after binding, with no further
   * lookups by id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout sideMenuStationItem;

  @NonNull
  public final TextView stationDescriptionLbl;

  @NonNull
  public final RelativeLayout stationInfoLayout;

  @NonNull
  public final RelativeLayout stationListItemBtnLayout;

  @NonNull
  public final ImageView stationLogoImg;

  @NonNull
  public final TextView stationNameLbl;

  @NonNull
  public final ImageView stationPlayingImg;

  @NonNull
  public final ImageView stationStopImg;

  private SideMenuStationListItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout sideMenuStationItem,
      @NonNull TextView stationDescriptionLbl, @NonNull RelativeLayout stationInfoLayout,
      @NonNull RelativeLayout stationListItemBtnLayout, @NonNull ImageView stationLogoImg,
      @NonNull TextView stationNameLbl, @NonNull ImageView stationPlayingImg,
      @NonNull ImageView stationStopImg) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.sideMenuStationItem = sideMenuStationItem;
    this.stationDescriptionLbl = stationDescriptionLbl;
    this.stationInfoLayout = stationInfoLayout;
    this.stationListItemBtnLayout = stationListItemBtnLayout;
    this.stationLogoImg = stationLogoImg;
    this.stationNameLbl = stationNameLbl;
    this.stationPlayingImg = stationPlayingImg;
    this.stationStopImg = stationStopImg;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuStationListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuStationListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the row itself, which bind needs. With attachToParent true,
    // a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.side_menu_station_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuStationListItemViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      // Each step sets id before its lookup, and the first null result breaks out, so later views
      // are never looked up. For example, if station_logo_img is absent, id stays
      // R.id.station_logo_img and the exception below names that resource.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.side_menu_station_item;
      RelativeLayout sideMenuStationItem = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuStationItem == null) {
        break missingId;
      }

      id = R.id.station_description_lbl;
      TextView stationDescriptionLbl = ViewBindings.findChildViewById(rootView, id);
      if (stationDescriptionLbl == null) {
        break missingId;
      }

      id = R.id.station_info_layout;
      RelativeLayout stationInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationInfoLayout == null) {
        break missingId;
      }

      id = R.id.station_list_item_btn_layout;
      RelativeLayout stationListItemBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationListItemBtnLayout == null) {
        break missingId;
      }

      id = R.id.station_logo_img;
      ImageView stationLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (stationLogoImg == null) {
        break missingId;
      }

      id = R.id.station_name_lbl;
      TextView stationNameLbl = ViewBindings.findChildViewById(rootView, id);
      if (stationNameLbl == null) {
        break missingId;
      }

      id = R.id.station_playing_img;
      ImageView stationPlayingImg = ViewBindings.findChildViewById(rootView, id);
      if (stationPlayingImg == null) {
        break missingId;
      }

      id = R.id.station_stop_img;
      ImageView stationStopImg = ViewBindings.findChildViewById(rootView, id);
      if (stationStopImg == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new SideMenuStationListItemViewBinding((RelativeLayout) rootView, progressBar,
          sideMenuStationItem, stationDescriptionLbl, stationInfoLayout, stationListItemBtnLayout,
          stationLogoImg, stationNameLbl, stationPlayingImg, stationStopImg);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
