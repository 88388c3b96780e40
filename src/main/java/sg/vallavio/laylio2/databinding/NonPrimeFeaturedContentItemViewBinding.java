/*
 * Binds the non-prime featured content item layout, a CardView root that contains a second
 * CardView plus an image, a title label and a description label. The inflate overloads inflate
 * that layout and give the root to bind, which looks up the four required children by id in a
 * fixed order. The first lookup that returns null stops the search and is reported by name in a
 * NullPointerException. Otherwise all four views and the root go into a new binding.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class NonPrimeFeaturedContentItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView nonPrimeFeaturedContentItemCardView;

  @NonNull
  public final TextView nonPrimeFeaturedContentItemDescLbl;

  @NonNull
  public final ImageView nonPrimeFeaturedContentItemImg;

  @NonNull
  public final TextView nonPrimeFeaturedContentItemTitleLbl;

  private NonPrimeFeaturedContentItemViewBinding(@NonNull CardView rootView,
      @NonNull CardView nonPrimeFeaturedContentItemCardView,
      @NonNull TextView nonPrimeFeaturedContentItemDescLbl,
      @NonNull ImageView nonPrimeFeaturedContentItemImg,
      @NonNull TextView nonPrimeFeaturedContentItemTitleLbl) {
    this.rootView = rootView;
    this.nonPrimeFeaturedContentItemCardView = nonPrimeFeaturedContentItemCardView;
    this.nonPrimeFeaturedContentItemDescLbl = nonPrimeFeaturedContentItemDescLbl;
    this.nonPrimeFeaturedContentItemImg = nonPrimeFeaturedContentItemImg;
    this.nonPrimeFeaturedContentItemTitleLbl = nonPrimeFeaturedContentItemTitleLbl;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NonPrimeFeaturedContentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller is responsible for adding getRoot to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NonPrimeFeaturedContentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params from parent without
    // attaching it; the addView below does the attaching.
    View root = inflater.inflate(R.layout.non_prime_featured_content_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NonPrimeFeaturedContentItemViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned just before each lookup, so after a break it names the card, description,
    // image or title lookup that found nothing, checked in that order.
    missingId: {
      id = R.id.non_prime_featured_content_item_card_view;
      // ViewBindings.findChildViewById skips the root itself, so this is a CardView inside the
      // CardView root.
      CardView nonPrimeFeaturedContentItemCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (nonPrimeFeaturedContentItemCardView == null) {
        break missingId;
      }

      id = R.id.non_prime_featured_content_item_desc_lbl;
      TextView nonPrimeFeaturedContentItemDescLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nonPrimeFeaturedContentItemDescLbl == null) {
        break missingId;
      }

      id = R.id.non_prime_featured_content_item_img;
      ImageView nonPrimeFeaturedContentItemImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nonPrimeFeaturedContentItemImg == null) {
        break missingId;
      }

      id = R.id.non_prime_featured_content_item_title_lbl;
      TextView nonPrimeFeaturedContentItemTitleLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nonPrimeFeaturedContentItemTitleLbl == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after every child is found, so a root of the wrong
      // type still reports missing children first.
      return new NonPrimeFeaturedContentItemViewBinding((CardView) rootView,
          nonPrimeFeaturedContentItemCardView, nonPrimeFeaturedContentItemDescLbl,
          nonPrimeFeaturedContentItemImg, nonPrimeFeaturedContentItemTitleLbl);
    }
    // Reached only through a break, so id is set; getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
