package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.vallavio.laylio2.R;

public final class DummyFragmentLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  private DummyFragmentLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DummyFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DummyFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the LinearLayout, not parent. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dummy_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DummyFragmentLayoutBinding bind(@NonNull View rootView) {
    // Needed because a cast of null would succeed and store null in the @NonNull field.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DummyFragmentLayoutBinding((LinearLayout) rootView);
  }
}
