package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class DialogCheckboxNoShowAgainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxDunShowAgain;

  @NonNull
  public final LinearLayout layoutRoot;

  private DialogCheckboxNoShowAgainBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxDunShowAgain, @NonNull LinearLayout layoutRoot) {
    this.rootView = rootView;
    this.checkboxDunShowAgain = checkboxDunShowAgain;
    this.layoutRoot = layoutRoot;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckboxNoShowAgainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckboxNoShowAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_checkbox_no_show_again, parent, false);
    // attachToParent true needs a non-null parent. The one-argument overload always passes false,
    // so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckboxNoShowAgainBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    missingId: {
      id = R.id.checkbox_dun_show_again;
      CheckBox checkboxDunShowAgain = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkboxDunShowAgain == null) {
        break missingId;
      }

      // layoutRoot is the root cast again, so layoutRoot and getRoot() return the same
      // LinearLayout. A root of another type throws ClassCastException.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      return new DialogCheckboxNoShowAgainBinding((LinearLayout) rootView, checkboxDunShowAgain,
          layoutRoot);
    }
    // Reached only by break. getResourceName gives the package:type/entry name of the missing id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
