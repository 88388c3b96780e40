/*
 * Wraps the staggered_grid_layout_item_view resource, a CardView holding one ImageView, as a typed
 * binding. inflate produces the view tree and passes it to bind, which checks for the image by id
 * and builds the instance only if it is there.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class StaggeredGridLayoutItemViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView staggeredItemViewImg;

  private StaggeredGridLayoutItemViewBinding(@NonNull CardView rootView,
      @NonNull ImageView staggeredItemViewImg) {
    this.rootView = rootView;
    this.staggeredItemViewImg = staggeredItemViewImg;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StaggeredGridLayoutItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is neither attached nor given parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaggeredGridLayoutItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.staggered_grid_layout_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaggeredGridLayoutItemViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.staggered_item_view_img;
      ImageView staggeredItemViewImg = ViewBindings.findChildViewById(rootView, id);
      if (staggeredItemViewImg == null) {
        break missingId;
      }

      // Requires the root to be a CardView; otherwise the cast throws ClassCastException.
      return new StaggeredGridLayoutItemViewBinding((CardView) rootView, staggeredItemViewImg);
    }
    // This is reached only when the single image lookup fails, so id is always
    // R.id.staggered_item_view_img here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
