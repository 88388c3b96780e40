/*
 * Maps an activity layout with a CoordinatorLayout root onto typed references for its toolbar,
 * back button and card, two background images, content layout and frame, and an included sliding
 * frame. The inflate overloads create the tree and pass it to bind. bind resolves the seven plain
 * views in order, then finds the sliding frame's root view and wraps it with
 * SlidingFrameBinding.bind. It then builds the holder, or throws a NullPointerException naming the
 * first missing id. Because of this nesting, the views inside the sliding frame are reached
 * through the slidingFrame field and not as direct fields.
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
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class ContentsActivityLayoutBinding implements ViewBinding {
  /**
   * Cast from the root given to bind, so the layout's root must be a CoordinatorLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar activityToolbar;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final CardView backBtnCardview;

  @NonNull
  public final ImageView backgroundColor;

  @NonNull
  public final ImageView backgroundImg;

  /**
   * The plain view fields keep the types asked for in bind; a view of a different class under the
   * same id would fail when assigned from findChildViewById's generic result.
   */
  @NonNull
  public final LinearLayout feedsActivityContentLayout;

  @NonNull
  public final FrameLayout feedsContentFrame;

  /**
   * Holds a nested binding, not a View, so the sliding frame's children are reached through its
   * fields, with getRoot() giving the frame view itself.
   */
  @NonNull
  public final SlidingFrameBinding slidingFrame;

  /**
   * Called only from bind, after every lookup and the nested bind have succeeded.
   */
  private ContentsActivityLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar activityToolbar, @NonNull ImageView backBtn,
      @NonNull CardView backBtnCardview, @NonNull ImageView backgroundColor,
      @NonNull ImageView backgroundImg, @NonNull LinearLayout feedsActivityContentLayout,
      @NonNull FrameLayout feedsContentFrame, @NonNull SlidingFrameBinding slidingFrame) {
    this.rootView = rootView;
    this.activityToolbar = activityToolbar;
    this.backBtn = backBtn;
    this.backBtnCardview = backBtnCardview;
    this.backgroundColor = backgroundColor;
    this.backgroundImg = backgroundImg;
    this.feedsActivityContentLayout = feedsActivityContentLayout;
    this.feedsContentFrame = feedsContentFrame;
    this.slidingFrame = slidingFrame;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller decides where getRoot() goes,
    // for example as the activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that attaching is done only by the addView below; a null
    // parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.contents_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentsActivityLayoutBinding bind(@NonNull View rootView) {
    // After any break, id is the first view in this order that was not found: toolbar, back
    // button, back card, background colour, background image, content layout, content frame,
    // sliding frame.
    int id;
    missingId: {
      id = R.id.activity_toolbar;
      Toolbar activityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbar == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.back_btn_cardview;
      CardView backBtnCardview = ViewBindings.findChildViewById(rootView, id);
      if (backBtnCardview == null) {
        break missingId;
      }

      id = R.id.background_color;
      ImageView backgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColor == null) {
        break missingId;
      }

      id = R.id.background_img;
      ImageView backgroundImg = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImg == null) {
        break missingId;
      }

      id = R.id.feeds_activity_content_layout;
      LinearLayout feedsActivityContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedsActivityContentLayout == null) {
        break missingId;
      }

      id = R.id.feeds_content_frame;
      FrameLayout feedsContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (feedsContentFrame == null) {
        break missingId;
      }

      id = R.id.sliding_frame;
      // Looked up as a plain View because only its presence is checked here;
      // SlidingFrameBinding.bind works out its type and children.
      View slidingFrame = ViewBindings.findChildViewById(rootView, id);
      if (slidingFrame == null) {
        break missingId;
      }
      // Nothing here catches what SlidingFrameBinding.bind throws, so a failure inside the
      // included layout reaches the caller directly and does not pass through the missingId block.
      SlidingFrameBinding binding_slidingFrame = SlidingFrameBinding.bind(slidingFrame);

      // The root cast happens last, so a wrong root type is reported only when all children are
      // present.
      return new ContentsActivityLayoutBinding((CoordinatorLayout) rootView, activityToolbar,
          backBtn, backBtnCardview, backgroundColor, backgroundImg, feedsActivityContentLayout,
          feedsContentFrame, binding_slidingFrame);
    }
    // Reached only through a break, and gives a message such as Missing required view with ID:
    // sg.vallavio.laylio2:id/sliding_frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
