/*
 * Binds the main activity screen layout, whose root is a DrawerLayout, and holds typed references
 * to its named child views plus a nested SlidingFrameBinding. Callers either use one of the two
 * inflate overloads, which both end in bind, or pass an already inflated root straight to bind.
 * bind looks up each required child in a fixed order and throws a NullPointerException naming the
 * first one it cannot find. As a result, a returned binding has every field set.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class MainActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Not looked up by id: bind casts the root itself, so this field and the private rootView are
   * the same object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView instructionOverlayImg;

  @NonNull
  public final AppBarLayout mainActivityContentLayout;

  @NonNull
  public final CoordinatorLayout mainActivityCoordinatorLayout;

  /**
   * Holds the result of SlidingFrameBinding.bind for the included frame view, not the frame view
   * itself.
   */
  @NonNull
  public final SlidingFrameBinding mainActivitySlidingFrameId;

  @NonNull
  public final Toolbar mainActivityToolbar;

  @NonNull
  public final TabLayout mainTabs;

  @NonNull
  public final ViewPager mainViewpager;

  @NonNull
  public final ImageView mainlayoutBackgroundImg;

  @NonNull
  public final AdManagerAdView publisherAdView;

  @NonNull
  public final RelativeLayout sideMenuHolder;

  @NonNull
  public final CoordinatorLayout snackbarCoordinatorLayout;

  /**
   * Private, so instances come only from bind, which supplies each argument after its null check.
   */
  private MainActivityLayoutBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView instructionOverlayImg,
      @NonNull AppBarLayout mainActivityContentLayout,
      @NonNull CoordinatorLayout mainActivityCoordinatorLayout,
      @NonNull SlidingFrameBinding mainActivitySlidingFrameId, @NonNull Toolbar mainActivityToolbar,
      @NonNull TabLayout mainTabs, @NonNull ViewPager mainViewpager,
      @NonNull ImageView mainlayoutBackgroundImg, @NonNull AdManagerAdView publisherAdView,
      @NonNull RelativeLayout sideMenuHolder,
      @NonNull CoordinatorLayout snackbarCoordinatorLayout) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.instructionOverlayImg = instructionOverlayImg;
    this.mainActivityContentLayout = mainActivityContentLayout;
    this.mainActivityCoordinatorLayout = mainActivityCoordinatorLayout;
    this.mainActivitySlidingFrameId = mainActivitySlidingFrameId;
    this.mainActivityToolbar = mainActivityToolbar;
    this.mainTabs = mainTabs;
    this.mainViewpager = mainViewpager;
    this.mainlayoutBackgroundImg = mainlayoutBackgroundImg;
    this.publisherAdView = publisherAdView;
    this.sideMenuHolder = sideMenuHolder;
    this.snackbarCoordinatorLayout = snackbarCoordinatorLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root gets no layout params from a container, and the
    // caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the inflater only uses parent to build layout params
    // for the root; attaching happens below with addView.
    View root = inflater.inflate(R.layout.main_activity_layout, parent, false);
    // A null parent with attachToParent true reaches parent.addView and throws a
    // NullPointerException, so a parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws while the root is already
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static MainActivityLayoutBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a DrawerLayout, and this cast runs before any
    // child lookup.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    // Left unassigned here; every break below follows an assignment, so after the block id holds
    // the id of the lookup that failed.
    int id;
    // Labeled block: a break jumps to the error path after it, while success returns from inside,
    // so the code after the block runs only on failure.
    missingId: {
      // The lookups run in this order, so with both the toolbar and the tabs absent the exception
      // names main_activity_toolbar and the tabs are never searched.
      id = R.id.instruction_overlay_img;
      ImageView instructionOverlayImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (instructionOverlayImg == null) {
        break missingId;
      }

      id = R.id.main_activity_content_layout;
      AppBarLayout mainActivityContentLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainActivityContentLayout == null) {
        break missingId;
      }

      id = R.id.main_activity_coordinator_layout;
      CoordinatorLayout mainActivityCoordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainActivityCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.main_activity_sliding_frame_id;
      // Kept as a plain View and null-checked before binding, so a missing frame is reported under
      // this id.
      View mainActivitySlidingFrameId = ViewBindings.findChildViewById(rootView, id);
      if (mainActivitySlidingFrameId == null) {
        break missingId;
      }
      // Any exception from SlidingFrameBinding.bind propagates from here before the remaining
      // lookups run.
      SlidingFrameBinding binding_mainActivitySlidingFrameId = SlidingFrameBinding.bind(mainActivitySlidingFrameId);

      id = R.id.main_activity_toolbar;
      Toolbar mainActivityToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (mainActivityToolbar == null) {
        break missingId;
      }

      id = R.id.main_tabs;
      TabLayout mainTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainTabs == null) {
        break missingId;
      }

      id = R.id.main_viewpager;
      ViewPager mainViewpager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (mainViewpager == null) {
        break missingId;
      }

      id = R.id.mainlayout_background_img;
      ImageView mainlayoutBackgroundImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mainlayoutBackgroundImg == null) {
        break missingId;
      }

      id = R.id.publisherAdView;
      AdManagerAdView publisherAdView = (AdManagerAdView) ViewBindings.findChildViewById(rootView, id);
      if (publisherAdView == null) {
        break missingId;
      }

      id = R.id.side_menu_holder;
      RelativeLayout sideMenuHolder = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (sideMenuHolder == null) {
        break missingId;
      }

      id = R.id.snackbar_coordinator_layout;
      CoordinatorLayout snackbarCoordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (snackbarCoordinatorLayout == null) {
        break missingId;
      }

      // The root is cast again although drawerLayout already holds it, so both arguments refer to
      // one view.
      return new MainActivityLayoutBinding((DrawerLayout) rootView, drawerLayout,
          instructionOverlayImg, mainActivityContentLayout, mainActivityCoordinatorLayout,
          binding_mainActivitySlidingFrameId, mainActivityToolbar, mainTabs, mainViewpager,
          mainlayoutBackgroundImg, publisherAdView, sideMenuHolder, snackbarCoordinatorLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of inflate as well as bind unless a caller catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
