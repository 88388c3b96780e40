/*
 * Maps a list-header layout with a ConstraintLayout root onto typed references for its title and
 * description labels, a menu image button, the more_less, newest and oldest labels, and a
 * sorting-option card. The inflate overloads build the tree and pass it to bind. bind looks up the
 * seven children in field order, then either builds the immutable holder or throws a
 * NullPointerException naming the first id it did not find. All seven views are required, so a
 * layout that omits any one of them cannot be bound at all.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class DetailListHeaderItemViewBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the header layout's root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailHeaderDescLbl;

  @NonNull
  public final ImageView detailHeaderMenuBtn;

  @NonNull
  public final TextView detailHeaderTitleLbl;

  /**
   * moreLessLbl, newestLbl and oldestLbl are separate TextViews under their own ids, and each is
   * checked on its own in bind.
   */
  @NonNull
  public final TextView moreLessLbl;

  @NonNull
  public final TextView newestLbl;

  @NonNull
  public final TextView oldestLbl;

  /**
   * The sorting-option card is looked up last, so it is reported as missing only if the six views
   * before it were all found.
   */
  @NonNull
  public final CardView sortingOptionCardView;

  /**
   * Private; bind supplies all eight references after checking every child for null.
   */
  private DetailListHeaderItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailHeaderDescLbl, @NonNull ImageView detailHeaderMenuBtn,
      @NonNull TextView detailHeaderTitleLbl, @NonNull TextView moreLessLbl,
      @NonNull TextView newestLbl, @NonNull TextView oldestLbl,
      @NonNull CardView sortingOptionCardView) {
    this.rootView = rootView;
    this.detailHeaderDescLbl = detailHeaderDescLbl;
    this.detailHeaderMenuBtn = detailHeaderMenuBtn;
    this.detailHeaderTitleLbl = detailHeaderTitleLbl;
    this.moreLessLbl = moreLessLbl;
    this.newestLbl = newestLbl;
    this.oldestLbl = oldestLbl;
    this.sortingOptionCardView = sortingOptionCardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailListHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailListHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, since attach is always false; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.detail_list_header_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailListHeaderItemViewBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so a break leaves the failing id; for example, if newest_lbl
    // and oldest_lbl are both missing, only newest_lbl is named.
    int id;
    missingId: {
      id = R.id.detail_header_desc_lbl;
      TextView detailHeaderDescLbl = ViewBindings.findChildViewById(rootView, id);
      if (detailHeaderDescLbl == null) {
        break missingId;
      }

      id = R.id.detail_header_menu_btn;
      ImageView detailHeaderMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailHeaderMenuBtn == null) {
        break missingId;
      }

      id = R.id.detail_header_title_lbl;
      TextView detailHeaderTitleLbl = ViewBindings.findChildViewById(rootView, id);
      if (detailHeaderTitleLbl == null) {
        break missingId;
      }

      id = R.id.more_less_lbl;
      TextView moreLessLbl = ViewBindings.findChildViewById(rootView, id);
      if (moreLessLbl == null) {
        break missingId;
      }

      id = R.id.newest_lbl;
      TextView newestLbl = ViewBindings.findChildViewById(rootView, id);
      if (newestLbl == null) {
        break missingId;
      }

      id = R.id.oldest_lbl;
      TextView oldestLbl = ViewBindings.findChildViewById(rootView, id);
      if (oldestLbl == null) {
        break missingId;
      }

      id = R.id.sorting_option_card_view;
      CardView sortingOptionCardView = ViewBindings.findChildViewById(rootView, id);
      if (sortingOptionCardView == null) {
        break missingId;
      }

      // The root cast comes after all seven lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException only when every child was found.
      return new DetailListHeaderItemViewBinding((ConstraintLayout) rootView, detailHeaderDescLbl,
          detailHeaderMenuBtn, detailHeaderTitleLbl, moreLessLbl, newestLbl, oldestLbl,
          sortingOptionCardView);
    }
    // Builds the qualified resource name, such as sg.vallavio.laylio2:id/more_less_lbl, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
