/*
 * Binds the chooser dialog layout, whose LinearLayout root must contain a RecyclerView with id
 * chooser_list. inflate creates the tree, and bind stores both views or throws a
 * NullPointerException naming chooser_list if the list is absent.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class ChooserDialogLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView chooserList;

  private ChooserDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView chooserList) {
    this.rootView = rootView;
    this.chooserList = chooserList;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public LinearLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static ChooserDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooserDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the view is added to it below.
    View root = inflater.inflate(R.layout.chooser_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooserDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break here always reports chooser_list.
    missingId: {
      id = R.id.chooser_list;
      RecyclerView chooserList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chooserList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ChooserDialogLayoutBinding((LinearLayout) rootView, chooserList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
