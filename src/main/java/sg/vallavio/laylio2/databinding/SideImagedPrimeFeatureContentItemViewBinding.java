/*
 * Binds a featured-content layout whose root is a CardView, with a side image, an info
 * RelativeLayout, and title and description labels. inflate delegates to bind. bind locates the
 * four children by id in the order description, info layout, side image, title, and only then
 * casts the root and builds the instance. A missing child ends in a NullPointerException carrying
 * that child's resource name.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class SideImagedPrimeFeatureContentItemViewBinding implements ViewBinding {
  /**
   * The root type is CardView, so getRoot returns the card itself rather than a layout wrapping
   * it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView primeFeaturedContentItemDescLbl;

  /**
   * The only RelativeLayout this binding exposes; it is a descendant found by id, not the root.
   */
  @NonNull
  public final RelativeLayout primeFeaturedContentItemInfoLayout;

  @NonNull
  public final ImageView primeFeaturedContentItemSideImg;

  @NonNull
  public final TextView primeFeaturedContentItemTitleLbl;

  private SideImagedPrimeFeatureContentItemViewBinding(@NonNull CardView rootView,
      @NonNull TextView primeFeaturedContentItemDescLbl,
      @NonNull RelativeLayout primeFeaturedContentItemInfoLayout,
      @NonNull ImageView primeFeaturedContentItemSideImg,
      @NonNull TextView primeFeaturedContentItemTitleLbl) {
    this.rootView = rootView;
    this.primeFeaturedContentItemDescLbl = primeFeaturedContentItemDescLbl;
    this.primeFeaturedContentItemInfoLayout = primeFeaturedContentItemInfoLayout;
    this.primeFeaturedContentItemSideImg = primeFeaturedContentItemSideImg;
    this.primeFeaturedContentItemTitleLbl = primeFeaturedContentItemTitleLbl;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SideImagedPrimeFeatureContentItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideImagedPrimeFeatureContentItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns this layout's card root even when a parent is
    // supplied; the parent only contributes layout params.
    View root = inflater.inflate(R.layout.side_imaged_prime_feature_content_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideImagedPrimeFeatureContentItemViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // id tracks the lookup in progress. For example, when only the side image is missing, the
    // first two lookups pass, id holds prime_featured_content_item_side_img, and the title lookup
    // is skipped.
    missingId: {
      id = R.id.prime_featured_content_item_desc_lbl;
      TextView primeFeaturedContentItemDescLbl = ViewBindings.findChildViewById(rootView, id);
      if (primeFeaturedContentItemDescLbl == null) {
        break missingId;
      }

      id = R.id.prime_featured_content_item_info_layout;
      RelativeLayout primeFeaturedContentItemInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (primeFeaturedContentItemInfoLayout == null) {
        break missingId;
      }

      id = R.id.prime_featured_content_item_side_img;
      ImageView primeFeaturedContentItemSideImg = ViewBindings.findChildViewById(rootView, id);
      if (primeFeaturedContentItemSideImg == null) {
        break missingId;
      }

      id = R.id.prime_featured_content_item_title_lbl;
      TextView primeFeaturedContentItemTitleLbl = ViewBindings.findChildViewById(rootView, id);
      if (primeFeaturedContentItemTitleLbl == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException at this cast.
      return new SideImagedPrimeFeatureContentItemViewBinding((CardView) rootView,
          primeFeaturedContentItemDescLbl, primeFeaturedContentItemInfoLayout,
          primeFeaturedContentItemSideImg, primeFeaturedContentItemTitleLbl);
    }
    // getResourceName gives the full package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
