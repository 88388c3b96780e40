/*
 * Binds the twin_images_content_item_view resource, a LinearLayout root holding two parallel item
 * slots. Each slot has a RelativeLayout, a CardView, an image, a title label and a description
 * label. inflate inflates the tree detached, attaches it to a parent only when asked, and hands it
 * to bind. bind resolves all ten children by id one after another and calls the private
 * constructor only when every one was found, so the public fields are final and never null. A
 * missing child stops the search at once and raises an exception naming that id.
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

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class TwinImagesContentItemViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout twinImagesItemLayout1;

  @NonNull
  public final RelativeLayout twinImagesItemLayout2;

  @NonNull
  public final CardView twinImagesItemViewCardView1;

  @NonNull
  public final CardView twinImagesItemViewCardView2;

  @NonNull
  public final TextView twinImagesItemViewDescLbl1;

  @NonNull
  public final TextView twinImagesItemViewDescLbl2;

  /**
   * The image for slot 2. It is the seventh lookup in bind, after both description labels.
   */
  @NonNull
  public final ImageView twinImagesItemViewImg2;

  @NonNull
  public final TextView twinImagesItemViewTitleLbl1;

  @NonNull
  public final TextView twinImagesItemViewTitleLbl2;

  /**
   * The image for slot 1. It is looked up last in bind, so a missing slot-1 image is reported only
   * when the other nine views all exist.
   */
  @NonNull
  public final ImageView twinImagesItemsViewImg1;

  /**
   * Private and only called from bind, after each argument has been checked for null. The argument
   * order follows the lookup order, not the slot order.
   */
  private TwinImagesContentItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout twinImagesItemLayout1,
      @NonNull RelativeLayout twinImagesItemLayout2, @NonNull CardView twinImagesItemViewCardView1,
      @NonNull CardView twinImagesItemViewCardView2, @NonNull TextView twinImagesItemViewDescLbl1,
      @NonNull TextView twinImagesItemViewDescLbl2, @NonNull ImageView twinImagesItemViewImg2,
      @NonNull TextView twinImagesItemViewTitleLbl1, @NonNull TextView twinImagesItemViewTitleLbl2,
      @NonNull ImageView twinImagesItemsViewImg1) {
    this.rootView = rootView;
    this.twinImagesItemLayout1 = twinImagesItemLayout1;
    this.twinImagesItemLayout2 = twinImagesItemLayout2;
    this.twinImagesItemViewCardView1 = twinImagesItemViewCardView1;
    this.twinImagesItemViewCardView2 = twinImagesItemViewCardView2;
    this.twinImagesItemViewDescLbl1 = twinImagesItemViewDescLbl1;
    this.twinImagesItemViewDescLbl2 = twinImagesItemViewDescLbl2;
    this.twinImagesItemViewImg2 = twinImagesItemViewImg2;
    this.twinImagesItemViewTitleLbl1 = twinImagesItemViewTitleLbl1;
    this.twinImagesItemViewTitleLbl2 = twinImagesItemViewTitleLbl2;
    this.twinImagesItemsViewImg1 = twinImagesItemsViewImg1;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwinImagesContentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless form: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwinImagesContentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so attaching is done only by addView below, under the
    // caller's flag.
    View root = inflater.inflate(R.layout.twin_images_content_item_view, parent, false);
    // When this flag is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwinImagesContentItemViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Each step first stores the id and then looks it up, so id always names the view being
      // searched when a break happens.
      id = R.id.twin_images_item_layout1;
      RelativeLayout twinImagesItemLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (twinImagesItemLayout1 == null) {
        break missingId;
      }

      id = R.id.twin_images_item_layout2;
      RelativeLayout twinImagesItemLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (twinImagesItemLayout2 == null) {
        break missingId;
      }

      id = R.id.twin_images_item_view_card_view_1;
      CardView twinImagesItemViewCardView1 = ViewBindings.findChildViewById(rootView, id);
      if (twinImagesItemViewCardView1 == null) {
        break missingId;
      }

      id = R.id.twin_images_item_view_card_view_2;
      CardView twinImagesItemViewCardView2 = ViewBindings.findChildViewById(rootView, id);
      if (twinImagesItemViewCardView2 == null) {
        break missingId;
      }

      id = R.id.twin_images_item_view_desc_lbl1;
      TextView twinImagesItemViewDescLbl1 = ViewBindings.findChildViewById(rootView, id);
      if (twinImagesItemViewDescLbl1 == null) {
        break missingId;
      }

      id = R.id.twin_images_item_view_desc_lbl2;
      TextView twinImagesItemViewDescLbl2 = ViewBindings.findChildViewById(rootView, id);
      if (twinImagesItemViewDescLbl2 == null) {
        break missingId;
      }

      id = R.id.twin_images_item_view_img2;
      ImageView twinImagesItemViewImg2 = ViewBindings.findChildViewById(rootView, id);
      if (twinImagesItemViewImg2 == null) {
        break missingId;
      }

      id = R.id.twin_images_item_view_title_lbl1;
      TextView twinImagesItemViewTitleLbl1 = ViewBindings.findChildViewById(rootView, id);
      if (twinImagesItemViewTitleLbl1 == null) {
        break missingId;
      }

      id = R.id.twin_images_item_view_title_lbl2;
      TextView twinImagesItemViewTitleLbl2 = ViewBindings.findChildViewById(rootView, id);
      if (twinImagesItemViewTitleLbl2 == null) {
        break missingId;
      }

      id = R.id.twin_images_items_view_img1;
      ImageView twinImagesItemsViewImg1 = ViewBindings.findChildViewById(rootView, id);
      if (twinImagesItemsViewImg1 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new TwinImagesContentItemViewBinding((LinearLayout) rootView,
          twinImagesItemLayout1, twinImagesItemLayout2, twinImagesItemViewCardView1,
          twinImagesItemViewCardView2, twinImagesItemViewDescLbl1, twinImagesItemViewDescLbl2,
          twinImagesItemViewImg2, twinImagesItemViewTitleLbl1, twinImagesItemViewTitleLbl2,
          twinImagesItemsViewImg1);
    }
    // Worked case: suppose both layouts, both cards and both description labels resolve, but
    // twin_images_item_view_img2 does not. The sixth check passes and the seventh breaks, so id is
    // R.id.twin_images_item_view_img2, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
