/*
 * Binds one featured content item. Its RelativeLayout root carries a title, a description and
 * three image slots (landscape, portrait and square), each an ImageView paired with a CardView;
 * the square slot also has its own RelativeLayout. bind finds all nine views and returns a binding
 * only if every one exists, otherwise it throws naming the first absent id. Cards and images are
 * kept as separate fields, so callers can reach either one of a slot.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class PrimeFeaturedContentItemViewBinding {
  private final RelativeLayout rootView;

  public final TextView descLbl;

  /**
   * Each image slot exposes both its CardView and its ImageView. All three slots are required, so
   * bind fails if any of them is absent from the layout.
   */
  public final CardView landscapeImageCardView;

  public final ImageView landscapeImg;

  public final CardView portraitImageCardView;

  public final ImageView portraitImg;

  public final CardView squareImageCardView;

  public final ImageView squareImg;

  /**
   * An extra RelativeLayout kept only for the square slot; the landscape and portrait slots have
   * no matching field.
   */
  public final RelativeLayout squareImgLayout;

  public final TextView titleLbl;

  private PrimeFeaturedContentItemViewBinding(RelativeLayout rootView,
      TextView descLbl, CardView landscapeImageCardView,
      ImageView landscapeImg, CardView portraitImageCardView,
      ImageView portraitImg, CardView squareImageCardView,
      ImageView squareImg, RelativeLayout squareImgLayout,
      TextView titleLbl) {
    this.rootView = rootView;
    this.descLbl = descLbl;
    this.landscapeImageCardView = landscapeImageCardView;
    this.landscapeImg = landscapeImg;
    this.portraitImageCardView = portraitImageCardView;
    this.portraitImg = portraitImg;
    this.squareImageCardView = squareImageCardView;
    this.squareImg = squareImg;
    this.squareImgLayout = squareImgLayout;
    this.titleLbl = titleLbl;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and its layout parameters are not resolved
   * against any container.
   */
  public static PrimeFeaturedContentItemViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrimeFeaturedContentItemViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prime_featured_content_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nine ids are checked in a fixed order, from desc_lbl through title_lbl. For example, if
   * desc_lbl and the four landscape and portrait views are found but square_image_card_view is
   * missing, id holds that entry and square_img, square_img_layout and title_lbl are never looked
   * up.
   */
  public static PrimeFeaturedContentItemViewBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.desc_lbl;
      TextView descLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descLbl == null) {
        break missingId;
      }

      id = R.id.landscape_image_card_view;
      CardView landscapeImageCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (landscapeImageCardView == null) {
        break missingId;
      }

      id = R.id.landscape_img;
      ImageView landscapeImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (landscapeImg == null) {
        break missingId;
      }

      id = R.id.portrait_image_card_view;
      CardView portraitImageCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (portraitImageCardView == null) {
        break missingId;
      }

      id = R.id.portrait_img;
      ImageView portraitImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (portraitImg == null) {
        break missingId;
      }

      id = R.id.square_image_card_view;
      CardView squareImageCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (squareImageCardView == null) {
        break missingId;
      }

      id = R.id.square_img;
      ImageView squareImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (squareImg == null) {
        break missingId;
      }

      id = R.id.square_img_layout;
      RelativeLayout squareImgLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (squareImgLayout == null) {
        break missingId;
      }

      id = R.id.title_lbl;
      TextView titleLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLbl == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another class throws
      // ClassCastException after all nine children were already found.
      return new PrimeFeaturedContentItemViewBinding((RelativeLayout) rootView, descLbl,
          landscapeImageCardView, landscapeImg, portraitImageCardView, portraitImg,
          squareImageCardView, squareImg, squareImgLayout, titleLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
