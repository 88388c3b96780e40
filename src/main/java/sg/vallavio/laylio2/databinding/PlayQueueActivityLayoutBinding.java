/*
 * Gives typed access to the views of the play_queue_activity_layout layout, built either by
 * inflating that layout or by wrapping a root that is already inflated. Both inflate overloads
 * pass their result to bind, which finds all eight required children by id and only then calls the
 * private constructor, so a constructed instance never holds a null view. The root must be a
 * CoordinatorLayout, and the sliding_frame child is exposed through its own nested
 * SlidingFrameBinding rather than as a plain view.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class PlayQueueActivityLayoutBinding implements ViewBinding {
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

  @NonNull
  public final RecyclerView playQueueList;

  @NonNull
  public final LinearLayout playQueueListActivityContentLayout;

  /**
   * Nested binding for the sliding_frame child, so callers reach that child's views through this
   * field instead of looking them up again.
   */
  @NonNull
  public final SlidingFrameBinding slidingFrame;

  private PlayQueueActivityLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar activityToolbar, @NonNull ImageView backBtn,
      @NonNull CardView backBtnCardview, @NonNull ImageView backgroundColor,
      @NonNull ImageView backgroundImg, @NonNull RecyclerView playQueueList,
      @NonNull LinearLayout playQueueListActivityContentLayout,
      @NonNull SlidingFrameBinding slidingFrame) {
    this.rootView = rootView;
    this.activityToolbar = activityToolbar;
    this.backBtn = backBtn;
    this.backBtnCardview = backBtnCardview;
    this.backgroundColor = backgroundColor;
    this.backgroundImg = backgroundImg;
    this.playQueueList = playQueueList;
    this.playQueueListActivityContentLayout = playQueueListActivityContentLayout;
    this.slidingFrame = slidingFrame;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayQueueActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayQueueActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps root pointing at the inflated layout.
    // With true, inflate would return the parent instead, and bind would search and cast the wrong
    // view. The parent is still passed so that root receives layout params that match it.
    View root = inflater.inflate(R.layout.play_queue_activity_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayQueueActivityLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed.
      // For example, if back_btn is missing, id equals R.id.back_btn when the block is left.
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

      id = R.id.play_queue_list;
      RecyclerView playQueueList = ViewBindings.findChildViewById(rootView, id);
      if (playQueueList == null) {
        break missingId;
      }

      id = R.id.play_queue_list_activity_content_layout;
      LinearLayout playQueueListActivityContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (playQueueListActivityContentLayout == null) {
        break missingId;
      }

      id = R.id.sliding_frame;
      View slidingFrame = ViewBindings.findChildViewById(rootView, id);
      if (slidingFrame == null) {
        break missingId;
      }
      SlidingFrameBinding binding_slidingFrame = SlidingFrameBinding.bind(slidingFrame);

      // The cast requires the layout root to be a CoordinatorLayout. Any other root type fails
      // here with a ClassCastException instead of the missing-view message.
      return new PlayQueueActivityLayoutBinding((CoordinatorLayout) rootView, activityToolbar,
          backBtn, backBtnCardview, backgroundColor, backgroundImg, playQueueList,
          playQueueListActivityContentLayout, binding_slidingFrame);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry, so a missing back_btn is reported as an id ending in id/back_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
