/*
 * Binds the photos detail layout, a RelativeLayout root holding one RecyclerView. inflate inflates
 * the layout and calls bind, which looks up that single child and throws a NullPointerException
 * naming its id if it is absent.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class PhotosDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView photosGridview;

  private PhotosDetailLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView photosGridview) {
    this.rootView = rootView;
    this.photosGridview = photosGridview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotosDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotosDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photos_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotosDetailLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned inside the argument, which Java evaluates before the call, so it is set
      // when the null check breaks.
      RecyclerView photosGridview = (RecyclerView) ViewBindings.findChildViewById(rootView, id = R.id.photos_gridview);
      if (photosGridview == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a root that is not a RelativeLayout throws
      // ClassCastException only here.
      return new PhotosDetailLayoutBinding((RelativeLayout) rootView, photosGridview);
    }
    // Reached only when the RecyclerView is missing, so the message always names photos_gridview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
