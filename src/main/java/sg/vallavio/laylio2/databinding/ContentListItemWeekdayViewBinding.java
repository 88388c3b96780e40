/*
 * Binds the weekday row layout, a CardView holding a weekday TextView and expand and collapse
 * ImageViews. inflate creates the tree and bind looks up the three children by id in the order
 * collapse, label, expand. If one is absent, bind throws a NullPointerException naming the first
 * one missing.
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

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class ContentListItemWeekdayViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView collapseBtn;

  @NonNull
  public final TextView contentItemWeekdayLbl;

  @NonNull
  public final ImageView expandBtn;

  /**
   * Private, so every instance comes from bind with all three views already confirmed present.
   */
  private ContentListItemWeekdayViewBinding(@NonNull CardView rootView,
      @NonNull ImageView collapseBtn, @NonNull TextView contentItemWeekdayLbl,
      @NonNull ImageView expandBtn) {
    this.rootView = rootView;
    this.collapseBtn = collapseBtn;
    this.contentItemWeekdayLbl = contentItemWeekdayLbl;
    this.expandBtn = expandBtn;
  }

  /**
   * Returns the CardView root widened to View, the same object as getTypedRoot.
   */
  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public CardView getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListItemWeekdayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentListItemWeekdayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params while attachment is left to the check below. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.content_list_item_weekday_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentListItemWeekdayViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that a break leaves it naming the lookup that failed. For
    // example, if only expand_btn is absent, both earlier lookups succeed and the message names
    // expand_btn.
    missingId: {
      id = R.id.collapse_btn;
      // The cast throws ClassCastException if a view exists under this id but is not an ImageView.
      // Only absence leads to the break.
      ImageView collapseBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (collapseBtn == null) {
        break missingId;
      }

      id = R.id.content_item_weekday_lbl;
      TextView contentItemWeekdayLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentItemWeekdayLbl == null) {
        break missingId;
      }

      id = R.id.expand_btn;
      ImageView expandBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (expandBtn == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException after all three
      // lookups have succeeded.
      return new ContentListItemWeekdayViewBinding((CardView) rootView, collapseBtn,
          contentItemWeekdayLbl, expandBtn);
    }
    // Builds the message from the resource name, so the exception says which layout id has no
    // matching view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
