/*
 * Maps a screen layout with a DrawerLayout root onto typed references for its app bar pieces, back
 * button, child fragment frame, collapsing toolbar, toolbar, background image, and an included
 * sliding frame. The inflate overloads build the tree and pass it to bind. bind resolves the
 * children in field order and wraps the sliding frame's root with SlidingFrameBinding.bind. It
 * takes the drawer itself from the root, then either builds the holder or throws a
 * NullPointerException naming the first missing id. Of the eleven public fields, drawerLayout is
 * the same object that getRoot returns.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import sg.vallavio.laylio2.R;

public final class DetailFragmentContainerLayoutBinding implements ViewBinding {
  /**
   * Also exposed as the public drawerLayout field; both refer to the root view given to bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView appBarImg;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView appBarWrapImg;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final CardView backBtnCardview;

  /**
   * The frame found under child_fragment, kept as a FrameLayout so callers can use it as a
   * container for other views.
   */
  @NonNull
  public final FrameLayout childFragment;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * A nested binding for the included sliding frame, so its inner views are reached through this
   * field's own members.
   */
  @NonNull
  public final SlidingFrameBinding detailFragmentSlidingFrameId;

  /**
   * Set from the same cast root as rootView; it is not a looked-up child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView mainlayoutBackgroundImg;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after ten lookups and the nested bind have succeeded, with rootView
   * and drawerLayout being the same object.
   */
  private DetailFragmentContainerLayoutBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView appBarImg, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView appBarWrapImg, @NonNull ImageView backBtn,
      @NonNull CardView backBtnCardview, @NonNull FrameLayout childFragment,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull SlidingFrameBinding detailFragmentSlidingFrameId,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView mainlayoutBackgroundImg,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarImg = appBarImg;
    this.appBarLayout = appBarLayout;
    this.appBarWrapImg = appBarWrapImg;
    this.backBtn = backBtn;
    this.backBtnCardview = backBtnCardview;
    this.childFragment = childFragment;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.detailFragmentSlidingFrameId = detailFragmentSlidingFrameId;
    this.drawerLayout = drawerLayout;
    this.mainlayoutBackgroundImg = mainlayoutBackgroundImg;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFragmentContainerLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFragmentContainerLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching is done below; with attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.detail_fragment_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFragmentContainerLayoutBinding bind(@NonNull View rootView) {
    // After a break, id names the first view in this order that was not found: app_bar_img,
    // app_bar_layout, app_bar_wrap_img, back_btn, back_btn_cardview, child_fragment,
    // collapsing_toolbar_layout, detail_fragment_sliding_frame_id, mainlayout_background_img,
    // toolbar.
    int id;
    missingId: {
      id = R.id.app_bar_img;
      ImageView appBarImg = ViewBindings.findChildViewById(rootView, id);
      if (appBarImg == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_wrap_img;
      ImageView appBarWrapImg = ViewBindings.findChildViewById(rootView, id);
      if (appBarWrapImg == null) {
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

      id = R.id.child_fragment;
      FrameLayout childFragment = ViewBindings.findChildViewById(rootView, id);
      if (childFragment == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.detail_fragment_sliding_frame_id;
      // Only checked for presence as a View here; the sliding frame's own children are resolved by
      // the nested bind on the next line.
      View detailFragmentSlidingFrameId = ViewBindings.findChildViewById(rootView, id);
      if (detailFragmentSlidingFrameId == null) {
        break missingId;
      }
      // Exceptions from SlidingFrameBinding.bind are not caught, so they reach the caller instead
      // of going through the missingId block.
      SlidingFrameBinding binding_detailFragmentSlidingFrameId = SlidingFrameBinding.bind(detailFragmentSlidingFrameId);

      // The cast does not change id, so if a later lookup fails the message still names
      // mainlayout_background_img or toolbar; a root that is not a DrawerLayout throws
      // ClassCastException here, after eight successful lookups.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.mainlayout_background_img;
      ImageView mainlayoutBackgroundImg = ViewBindings.findChildViewById(rootView, id);
      if (mainlayoutBackgroundImg == null) {
        break missingId;
      }

      // Final lookup; if it fails, the message reads Missing required view with ID:
      // sg.vallavio.laylio2:id/toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast root is passed twice, as rootView and drawerLayout, which is why the two fields
      // are the same object.
      return new DetailFragmentContainerLayoutBinding((DrawerLayout) rootView, appBarImg,
          appBarLayout, appBarWrapImg, backBtn, backBtnCardview, childFragment,
          collapsingToolbarLayout, binding_detailFragmentSlidingFrameId, drawerLayout,
          mainlayoutBackgroundImg, toolbar);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
