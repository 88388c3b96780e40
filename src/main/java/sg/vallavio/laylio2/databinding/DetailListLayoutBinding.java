/*
 * Wraps detail_list_layout, whose root is itself a RecyclerView, so getRoot() and detailItemList
 * return the same object. Both inflate overloads create the hierarchy and pass its root to bind.
 * The private constructor makes bind the only way an instance is made.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import sg.vallavio.laylio2.R;

public final class DetailListLayoutBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView detailItemList;

  private DetailListLayoutBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView detailItemList) {
    this.rootView = rootView;
    this.detailItemList = detailItemList;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new view rather than parent, which bind needs.
    // Parent still supplies the layout params.
    View root = inflater.inflate(R.layout.detail_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailListLayoutBinding bind(@NonNull View rootView) {
    // A cast of null would pass silently, so without this check a binding holding null views would
    // be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView detailItemList = (RecyclerView) rootView;

    return new DetailListLayoutBinding((RecyclerView) rootView, detailItemList);
  }
}
