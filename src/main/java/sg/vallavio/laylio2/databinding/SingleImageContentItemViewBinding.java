/*
 * Binds the single-image content item layout: a RelativeLayout root holding a CardView with an
 * image, plus title and description labels. The inflate methods inflate that layout and pass the
 * view to bind. Bind resolves the four children by id in a fixed order and either returns a
 * binding holding them or throws, naming the first id it could not find.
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

import sg.vallavio.laylio2.R;

public final class SingleImageContentItemViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final CardView singleCardView;

  @NonNull
  public final ImageView singleCardViewImg;

  @NonNull
  public final TextView titleLbl;

  private SingleImageContentItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descLbl, @NonNull CardView singleCardView,
      @NonNull ImageView singleCardViewImg, @NonNull TextView titleLbl) {
    this.rootView = rootView;
    this.descLbl = descLbl;
    this.singleCardView = singleCardView;
    this.singleCardViewImg = singleCardViewImg;
    this.titleLbl = titleLbl;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleImageContentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleImageContentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the item view itself. A true attachToParent then
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.single_image_content_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleImageContentItemViewBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the message after the block can name it.
    int id;
    missingId: {
      // Lookups run in the order desc_lbl, single_card_view, single_card_view_img, title_lbl. If
      // both card views are missing, only single_card_view is reported.
      id = R.id.desc_lbl;
      TextView descLbl = ViewBindings.findChildViewById(rootView, id);
      if (descLbl == null) {
        break missingId;
      }

      id = R.id.single_card_view;
      CardView singleCardView = ViewBindings.findChildViewById(rootView, id);
      if (singleCardView == null) {
        break missingId;
      }

      id = R.id.single_card_view_img;
      ImageView singleCardViewImg = ViewBindings.findChildViewById(rootView, id);
      if (singleCardViewImg == null) {
        break missingId;
      }

      id = R.id.title_lbl;
      TextView titleLbl = ViewBindings.findChildViewById(rootView, id);
      if (titleLbl == null) {
        break missingId;
      }

      // Only reached when all four children were found; a root that is not a RelativeLayout fails
      // the cast here.
      return new SingleImageContentItemViewBinding((RelativeLayout) rootView, descLbl,
          singleCardView, singleCardViewImg, titleLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
