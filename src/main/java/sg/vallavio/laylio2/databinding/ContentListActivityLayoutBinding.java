/*
 * Binds the content list activity layout: a CoordinatorLayout root with a Toolbar, two ImageViews,
 * a LinearLayout content area, a FrameLayout and an included sliding frame. inflate builds the
 * tree and bind finds each child by id. The sliding frame is found as a plain View and handed to
 * SlidingFrameBinding.bind, so that class binds its own children, which callers reach through the
 * nested slidingFrame field. A missing id ends binding with a NullPointerException that names it.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class ContentListActivityLayoutBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar activityToolbar;

  @NonNull
  public final ImageView backgroundColor;

  @NonNull
  public final ImageView backgroundImg;

  @NonNull
  public final LinearLayout contentListActivityContentLayout;

  @NonNull
  public final FrameLayout contentListFrame;

  /**
   * Holds a nested binding rather than a view, so the included frame's widgets are reached through
   * its fields.
   */
  @NonNull
  public final SlidingFrameBinding slidingFrame;

  /**
   * Private; instances are built only by bind, after every view, and the nested binding, has been
   * obtained.
   */
  private ContentListActivityLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar activityToolbar, @NonNull ImageView backgroundColor,
      @NonNull ImageView backgroundImg, @NonNull LinearLayout contentListActivityContentLayout,
      @NonNull FrameLayout contentListFrame, @NonNull SlidingFrameBinding slidingFrame) {
    this.rootView = rootView;
    this.activityToolbar = activityToolbar;
    this.backgroundColor = backgroundColor;
    this.backgroundImg = backgroundImg;
    this.contentListActivityContentLayout = contentListActivityContentLayout;
    this.contentListFrame = contentListFrame;
    this.slidingFrame = slidingFrame;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public CoordinatorLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentListActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the view is added to it below
    // instead of by the inflater.
    View root = inflater.inflate(R.layout.content_list_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentListActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in a fixed order. If, say, background_img and sliding_frame are both absent,
    // the message names background_img, because the block exits there first.
    missingId: {
      id = R.id.activity_toolbar;
      Toolbar activityToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (activityToolbar == null) {
        break missingId;
      }

      id = R.id.background_color;
      ImageView backgroundColor = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundColor == null) {
        break missingId;
      }

      id = R.id.background_img;
      ImageView backgroundImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImg == null) {
        break missingId;
      }

      id = R.id.content_list_activity_content_layout;
      LinearLayout contentListActivityContentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentListActivityContentLayout == null) {
        break missingId;
      }

      id = R.id.content_list_frame;
      FrameLayout contentListFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentListFrame == null) {
        break missingId;
      }

      id = R.id.sliding_frame;
      // Kept as an uncast View because it is handed to SlidingFrameBinding.bind rather than stored
      // directly.
      View slidingFrame = ViewBindings.findChildViewById(rootView, id);
      if (slidingFrame == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null. Any
      // exception it throws passes straight out of this bind.
      SlidingFrameBinding binding_slidingFrame = SlidingFrameBinding.bind(slidingFrame);

      // Throws ClassCastException if the root is not a CoordinatorLayout, even when every child
      // was found.
      return new ContentListActivityLayoutBinding((CoordinatorLayout) rootView, activityToolbar,
          backgroundColor, backgroundImg, contentListActivityContentLayout, contentListFrame,
          binding_slidingFrame);
    }
    // id still holds the last id searched for, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
