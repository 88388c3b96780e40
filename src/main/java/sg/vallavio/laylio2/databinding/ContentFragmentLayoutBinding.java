/*
 * Binds a layout whose root is itself the RecyclerView for the content item list, so bind does no
 * lookups. It casts the root and stores it in both rootView and contentItemList, which therefore
 * always hold the same object.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import sg.vallavio.laylio2.R;

public final class ContentFragmentLayoutBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView contentItemList;

  private ContentFragmentLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView contentItemList) {
    this.rootView = rootView;
    this.contentItemList = contentItemList;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public RecyclerView getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.content_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFragmentLayoutBinding bind(@NonNull View rootView) {
    // Nothing can be missing here, so the only failures are this explicit null check and the cast
    // below, which throws ClassCastException for a root that is not a RecyclerView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView contentItemList = (RecyclerView) rootView;

    // The same reference goes into both fields, so either one can be used to set the adapter or
    // layout manager.
    return new ContentFragmentLayoutBinding((RecyclerView) rootView, contentItemList);
  }
}
