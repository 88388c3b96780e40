/*
 * Binds the photos swipe layout, a RelativeLayout root holding one ViewPager. Both inflate
 * overloads end in bind, which finds that pager by id or throws a NullPointerException naming it.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class PhotosSwipeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager photosViewPager;

  private PhotosSwipeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager photosViewPager) {
    this.rootView = rootView;
    this.photosViewPager = photosViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotosSwipeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotosSwipeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off at inflation; a non-null parent only supplies layout params, and addView
    // attaches when asked, which needs that parent to be non-null.
    View root = inflater.inflate(R.layout.photos_swipe_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotosSwipeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id assignment inside the argument runs before the lookup, leaving id ready for the
      // error path.
      ViewPager photosViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id = R.id.photos_view_pager);
      if (photosViewPager == null) {
        break missingId;
      }

      return new PhotosSwipeLayoutBinding((RelativeLayout) rootView, photosViewPager);
    }
    // Only one lookup can fail, so this message always names photos_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
