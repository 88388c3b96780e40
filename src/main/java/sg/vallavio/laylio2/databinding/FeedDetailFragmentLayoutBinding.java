/*
 * Wraps the feed detail layout so callers reach its one RecyclerView through a typed field instead
 * of repeated view lookups. Callers either call inflate, which builds the view tree and hands its
 * root to bind, or call bind directly on a tree they already have. Both paths end in the private
 * constructor only after the lookup succeeds, so the field is never null.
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

public final class FeedDetailFragmentLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView feeditemList;

  private FeedDetailFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView feeditemList) {
    this.rootView = rootView;
    this.feeditemList = feeditemList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout parameters, with attachToParent fixed to false;
    // attaching is done by hand below, so with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.feed_detail_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedDetailFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out past the return, so control reaches the throw only on failure, and
    // id still holds the id that was not found.
    missingId: {
      id = R.id.feeditem_list;
      RecyclerView feeditemList = ViewBindings.findChildViewById(rootView, id);
      if (feeditemList == null) {
        break missingId;
      }

      return new FeedDetailFragmentLayoutBinding((LinearLayout) rootView, feeditemList);
    }
    // For a missing list the message ends in id/feeditem_list, since getResourceName gives the
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
