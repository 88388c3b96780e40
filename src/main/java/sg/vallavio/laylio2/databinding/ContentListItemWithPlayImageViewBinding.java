/*
 * Maps a list-item layout whose root is a CardView onto typed references for its background image,
 * title and description labels, play foreground image, and info container. The inflate overloads
 * create the tree and hand it to bind. bind finds the five children in a fixed order, then either
 * builds the immutable holder or throws a NullPointerException naming the first absent id. Unlike
 * ContentListItemWithPlayImageBinding, the card here is the root itself and not a looked-up child,
 * and the play image is an extra required view.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class ContentListItemWithPlayImageViewBinding implements ViewBinding {
  /**
   * Typed as CardView because the cast in bind requires the layout's root to be one; getRoot
   * returns it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView contentItemBgImg;

  @NonNull
  public final TextView contentItemDescLbl;

  @NonNull
  public final TextView contentItemTitleLbl;

  /**
   * Required like the other views: if play_btn_foreground_img is absent, bind fails even though
   * the other four views were found.
   */
  @NonNull
  public final ImageView playBtnForegroundImg;

  @NonNull
  public final LinearLayout stationInfoLayout;

  /**
   * Only bind calls this, after all five lookups have succeeded.
   */
  private ContentListItemWithPlayImageViewBinding(@NonNull CardView rootView,
      @NonNull ImageView contentItemBgImg, @NonNull TextView contentItemDescLbl,
      @NonNull TextView contentItemTitleLbl, @NonNull ImageView playBtnForegroundImg,
      @NonNull LinearLayout stationInfoLayout) {
    this.rootView = rootView;
    this.contentItemBgImg = contentItemBgImg;
    this.contentItemDescLbl = contentItemDescLbl;
    this.contentItemTitleLbl = contentItemTitleLbl;
    this.playBtnForegroundImg = playBtnForegroundImg;
    this.stationInfoLayout = stationInfoLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListItemWithPlayImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentListItemWithPlayImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching is done manually below, so a null parent with
    // attachToParent true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.content_list_item_with_play_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentListItemWithPlayImageViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; each break leaves it at the failing one.
    int id;
    missingId: {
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

      // If this lookup fails, id equals R.id.play_btn_foreground_img, and the message names that
      // id even though the three earlier views were found.
      id = R.id.play_btn_foreground_img;
      ImageView playBtnForegroundImg = ViewBindings.findChildViewById(rootView, id);
      if (playBtnForegroundImg == null) {
        break missingId;
      }

      id = R.id.station_info_layout;
      LinearLayout stationInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationInfoLayout == null) {
        break missingId;
      }

      // A root that is not a CardView makes this cast throw ClassCastException, and this happens
      // only after all five children were found.
      return new ContentListItemWithPlayImageViewBinding((CardView) rootView, contentItemBgImg,
          contentItemDescLbl, contentItemTitleLbl, playBtnForegroundImg, stationInfoLayout);
    }
    // Runs only after a break, so it never runs for a complete layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
