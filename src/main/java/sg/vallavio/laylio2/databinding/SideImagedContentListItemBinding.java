/*
 * Gives typed access to a list item layout with a RelativeLayout root, a card view, a background
 * image, and title and description labels. Both inflate overloads funnel into bind, which resolves
 * the four children by id. bind throws a NullPointerException naming the first child it cannot
 * find. The private constructor only stores the views, so every instance that is built has all of
 * them non-null.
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

public final class SideImagedContentListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view to add to a list or container, while the card view is a
   * descendant found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView contentItemBgImg;

  @NonNull
  public final TextView contentItemDescLbl;

  @NonNull
  public final TextView contentItemTitleLbl;

  @NonNull
  public final CardView sideImageContentItemCardView;

  private SideImagedContentListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView contentItemBgImg, @NonNull TextView contentItemDescLbl,
      @NonNull TextView contentItemTitleLbl, @NonNull CardView sideImageContentItemCardView) {
    this.rootView = rootView;
    this.contentItemBgImg = contentItemBgImg;
    this.contentItemDescLbl = contentItemDescLbl;
    this.contentItemTitleLbl = contentItemTitleLbl;
    this.sideImageContentItemCardView = sideImageContentItemCardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideImagedContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideImagedContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params; the inflater is told not to attach,
    // so it returns this item's own root.
    View root = inflater.inflate(R.layout.side_imaged_content_list_item, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideImagedContentListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // Lookups run in field order: background image, description, title, card view. For example, if
    // both the title and the card are absent, only the title's id is reported.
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

      id = R.id.side_image_content_item_card_view;
      CardView sideImageContentItemCardView = ViewBindings.findChildViewById(rootView, id);
      if (sideImageContentItemCardView == null) {
        break missingId;
      }

      // The root cast succeeds only for a RelativeLayout root.
      return new SideImagedContentListItemBinding((RelativeLayout) rootView, contentItemBgImg,
          contentItemDescLbl, contentItemTitleLbl, sideImageContentItemCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
