/*
 * Maps a list-item layout with a RelativeLayout root onto typed references for its background
 * image, title and description labels, and a card view. Both inflate overloads create the view
 * tree and call bind. bind resolves the four children in the order the fields are declared, and
 * throws on the first one it cannot find. Unlike ContentListItemWithPlayImageBinding, this binding
 * has no station info container, and its card is found under content_list_item_card_view.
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

public final class ContentListItemWithoutSegmentViewBinding implements ViewBinding {
  /**
   * The layout's root, exposed through getRoot and cast from the view given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView contentItemBgImg;

  @NonNull
  public final TextView contentItemDescLbl;

  @NonNull
  public final TextView contentItemTitleLbl;

  /**
   * The card is a child of the root and not the root itself, so bind searches for it by id like
   * the other views.
   */
  @NonNull
  public final CardView contentListItemCardView;

  /**
   * Arguments arrive already checked for null by bind.
   */
  private ContentListItemWithoutSegmentViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView contentItemBgImg, @NonNull TextView contentItemDescLbl,
      @NonNull TextView contentItemTitleLbl, @NonNull CardView contentListItemCardView) {
    this.rootView = rootView;
    this.contentItemBgImg = contentItemBgImg;
    this.contentItemDescLbl = contentItemDescLbl;
    this.contentItemTitleLbl = contentItemTitleLbl;
    this.contentListItemCardView = contentListItemCardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListItemWithoutSegmentViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentListItemWithoutSegmentViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below instead of by the inflater, so the root is not added to
    // parent twice; a null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.content_list_item_without_segment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentListItemWithoutSegmentViewBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves the missing id available for the message.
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

      // The last lookup: reaching the return means all four views were non-null.
      id = R.id.content_list_item_card_view;
      CardView contentListItemCardView = ViewBindings.findChildViewById(rootView, id);
      if (contentListItemCardView == null) {
        break missingId;
      }

      // ClassCastException here means the view passed to bind does not have a RelativeLayout root.
      return new ContentListItemWithoutSegmentViewBinding((RelativeLayout) rootView,
          contentItemBgImg, contentItemDescLbl, contentItemTitleLbl, contentListItemCardView);
    }
    // The resource name is looked up from the root's own Resources, which gives a name such as
    // sg.vallavio.laylio2:id/content_list_item_card_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
