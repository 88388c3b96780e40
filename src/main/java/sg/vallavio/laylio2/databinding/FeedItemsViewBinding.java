/*
 * Gives typed access to the six views of one feed item layout under a RelativeLayout root: a card,
 * an image, three labels and a ripple wrapper. inflate creates the view tree and hands the root to
 * bind, and bind can also wrap a tree inflated elsewhere. bind finds every view before it calls
 * the private constructor, so no instance is ever built with some views missing.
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
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;

import sg.vallavio.laylio2.R;

public final class FeedItemsViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView feedItemCardView;

  @NonNull
  public final TextView feedItemDescriptionLbl;

  @NonNull
  public final ImageView feedItemImageImg;

  @NonNull
  public final TextView feedItemTitleLbl;

  @NonNull
  public final TextView moreLbl;

  @NonNull
  public final MaterialRippleLayout rippleFbLayout;

  private FeedItemsViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView feedItemCardView, @NonNull TextView feedItemDescriptionLbl,
      @NonNull ImageView feedItemImageImg, @NonNull TextView feedItemTitleLbl,
      @NonNull TextView moreLbl, @NonNull MaterialRippleLayout rippleFbLayout) {
    this.rootView = rootView;
    this.feedItemCardView = feedItemCardView;
    this.feedItemDescriptionLbl = feedItemDescriptionLbl;
    this.feedItemImageImg = feedItemImageImg;
    this.feedItemTitleLbl = feedItemTitleLbl;
    this.moreLbl = moreLbl;
    this.rippleFbLayout = rippleFbLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedItemsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedItemsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the new root, because attachToParent is
    // always false here; the addView below decides attachment, and a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.feed_items_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemsViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, and the checks stop at the first miss. For
    // example, if more_lbl is absent, the card, description, image and title are found, id is left
    // as more_lbl, and ripple_fb_layout is never tried.
    missingId: {
      id = R.id.feed_item_card_view;
      CardView feedItemCardView = ViewBindings.findChildViewById(rootView, id);
      if (feedItemCardView == null) {
        break missingId;
      }

      id = R.id.feed_item_description_lbl;
      TextView feedItemDescriptionLbl = ViewBindings.findChildViewById(rootView, id);
      if (feedItemDescriptionLbl == null) {
        break missingId;
      }

      id = R.id.feed_item_image_img;
      ImageView feedItemImageImg = ViewBindings.findChildViewById(rootView, id);
      if (feedItemImageImg == null) {
        break missingId;
      }

      id = R.id.feed_item_title_lbl;
      TextView feedItemTitleLbl = ViewBindings.findChildViewById(rootView, id);
      if (feedItemTitleLbl == null) {
        break missingId;
      }

      id = R.id.more_lbl;
      TextView moreLbl = ViewBindings.findChildViewById(rootView, id);
      if (moreLbl == null) {
        break missingId;
      }

      id = R.id.ripple_fb_layout;
      MaterialRippleLayout rippleFbLayout = ViewBindings.findChildViewById(rootView, id);
      if (rippleFbLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FeedItemsViewBinding((RelativeLayout) rootView, feedItemCardView,
          feedItemDescriptionLbl, feedItemImageImg, feedItemTitleLbl, moreLbl, rippleFbLayout);
    }
    // getResourceName turns the failing id into its package:type/name form, so for the example
    // above the NullPointerException message ends in id/more_lbl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
