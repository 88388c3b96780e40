/*
 * Binds the categorized item header layout. inflate creates the tree from its layout resource and
 * calls bind. bind finds two TextViews, moreLbl and titleLbl, under the ConstraintLayout root and
 * keeps them in final fields. A missing id ends binding with a NullPointerException that names it.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class CategorizedItemHeaderViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView moreLbl;

  @NonNull
  public final TextView titleLbl;

  private CategorizedItemHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView moreLbl, @NonNull TextView titleLbl) {
    this.rootView = rootView;
    this.moreLbl = moreLbl;
    this.titleLbl = titleLbl;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public ConstraintLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static CategorizedItemHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategorizedItemHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Adding to it happens below, and only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.categorized_item_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategorizedItemHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    // moreLbl is looked up before titleLbl, so if both are absent the message names more_lbl.
    missingId: {
      id = R.id.more_lbl;
      TextView moreLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreLbl == null) {
        break missingId;
      }

      id = R.id.title_lbl;
      TextView titleLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLbl == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout, even when both
      // labels were found.
      return new CategorizedItemHeaderViewBinding((ConstraintLayout) rootView, moreLbl, titleLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
