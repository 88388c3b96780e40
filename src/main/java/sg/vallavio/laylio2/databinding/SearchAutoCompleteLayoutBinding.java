/*
 * Wraps a layout whose root is itself a single TextView. bind therefore performs no id lookups,
 * and getRoot and autoCompleteItemTxtLbl return the same view object.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sg.vallavio.laylio2.R;

public final class SearchAutoCompleteLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same instance as rootView, not a separate child.
   */
  @NonNull
  public final TextView autoCompleteItemTxtLbl;

  private SearchAutoCompleteLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView autoCompleteItemTxtLbl) {
    this.rootView = rootView;
    this.autoCompleteItemTxtLbl = autoCompleteItemTxtLbl;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAutoCompleteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAutoCompleteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_auto_complete_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAutoCompleteLayoutBinding bind(@NonNull View rootView) {
    // Checked explicitly because there is no child lookup that would otherwise surface the
    // problem; the message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails this cast with ClassCastException.
    TextView autoCompleteItemTxtLbl = (TextView) rootView;

    return new SearchAutoCompleteLayoutBinding((TextView) rootView, autoCompleteItemTxtLbl);
  }
}
