/*
 * Binds the playout fragment layout, whose LinearLayout root holds a RecyclerView. bind looks up
 * only the list by id, because the second field is the root itself and needs no lookup, so the
 * list is the only view whose absence can stop the binding.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class PlayoutFragmentLayoutBinding {
  private final LinearLayout rootView;

  public final RecyclerView contentlistItems;

  /**
   * The same object as rootView, so both fields refer to one view.
   */
  public final LinearLayout parentLayout;

  private PlayoutFragmentLayoutBinding(LinearLayout rootView,
      RecyclerView contentlistItems, LinearLayout parentLayout) {
    this.rootView = rootView;
    this.contentlistItems = contentlistItems;
    this.parentLayout = parentLayout;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static PlayoutFragmentLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlayoutFragmentLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching happens in the next
    // step, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.playout_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayoutFragmentLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.contentlist_items;
      RecyclerView contentlistItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contentlistItems == null) {
        break missingId;
      }

      // The root view itself is the parent layout.
      LinearLayout parentLayout = (LinearLayout) rootView;

      return new PlayoutFragmentLayoutBinding((LinearLayout) rootView, contentlistItems,
          parentLayout);
    }
    // Only the contentlist_items lookup can break out of the block, so id here always names that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
