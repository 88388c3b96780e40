/*
 * Maps a list-item layout with a RelativeLayout root onto typed references for its card,
 * background image, title and description labels, and info container. Both inflate overloads build
 * the view tree and pass it to bind. bind looks up each child by id and then builds the holder, or
 * throws if a view is missing. A caller therefore gets either a binding whose five public views
 * are all non-null, or an exception.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class ContentListItemWithPlayImageBinding implements ViewBinding {
  /**
   * Root of the inflated tree; callers reach it only through getRoot, while the children are
   * public fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public view fields are final and set once in the constructor, so a binding always points
   * at the same views it was built from.
   */
  @NonNull
  public final CardView contentImageCardview;

  @NonNull
  public final ImageView contentItemBgImg;

  @NonNull
  public final TextView contentItemDescLbl;

  @NonNull
  public final TextView contentItemTitleLbl;

  @NonNull
  public final LinearLayout stationInfoLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private ContentListItemWithPlayImageBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView contentImageCardview, @NonNull ImageView contentItemBgImg,
      @NonNull TextView contentItemDescLbl, @NonNull TextView contentItemTitleLbl,
      @NonNull LinearLayout stationInfoLayout) {
    this.rootView = rootView;
    this.contentImageCardview = contentImageCardview;
    this.contentItemBgImg = contentItemBgImg;
    this.contentItemDescLbl = contentItemDescLbl;
    this.contentItemTitleLbl = contentItemTitleLbl;
    this.stationInfoLayout = stationInfoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListItemWithPlayImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means nothing is attached, and the root gets no layout params derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentListItemWithPlayImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built from it, and attach is
    // always false so that attaching happens below; with attachToParent true and a null parent,
    // parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.content_list_item_with_play_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentListItemWithPlayImageBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it holds the first id that was not found,
    // and the code after the block can name it.
    int id;
    missingId: {
      id = R.id.content_image_cardview;
      CardView contentImageCardview = ViewBindings.findChildViewById(rootView, id);
      if (contentImageCardview == null) {
        break missingId;
      }

      id = R.id.content_item_bg_img;
      ImageView contentItemBgImg = ViewBindings.findChildViewById(rootView, id);
      if (contentItemBgImg == null) {
        break missingId;
      }

      id = R.id.content_item_desc_lbl;
      TextView contentItemDescLbl = ViewBindings.findChildViewById(rootView, id);
      if (contentItemDescLbl == null) {
        break missingId;
      }

      id = R.id.content_item_title_lbl;
      TextView contentItemTitleLbl = ViewBindings.findChildViewById(rootView, id);
      if (contentItemTitleLbl == null) {
        break missingId;
      }

      id = R.id.station_info_layout;
      LinearLayout stationInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationInfoLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, for example
      // when bind is handed the root of a different layout.
      return new ContentListItemWithPlayImageBinding((RelativeLayout) rootView,
          contentImageCardview, contentItemBgImg, contentItemDescLbl, contentItemTitleLbl,
          stationInfoLayout);
    }
    // getResourceName returns a qualified name such as sg.vallavio.laylio2:id/station_info_layout,
    // so the message reads Missing required view with ID:
    // sg.vallavio.laylio2:id/station_info_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
