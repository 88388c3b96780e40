/*
 * Wraps the inflated side-menu divider layout, whose root is a LinearLayout, and holds no child
 * references. Both inflate methods end in bind, and bind can also take an already inflated view;
 * getRoot then returns that same view.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.vallavio.laylio2.R;

public final class SideMenuListItemDividerViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SideMenuListItemDividerViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuListItemDividerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuListItemDividerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated view rather than parent, while parent
    // still supplies layout params. Attaching happens below only when asked, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.side_menu_list_item_divider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuListItemDividerViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SideMenuListItemDividerViewBinding((LinearLayout) rootView);
  }
}
