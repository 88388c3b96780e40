/*
 * Wraps the prayer zone selector layout. inflate builds the view tree from its layout resource and
 * hands it to bind. bind finds a background ImageView, a RecyclerView and a Toolbar by id and
 * keeps them, with the RelativeLayout root, in final fields. Callers reach the widgets through the
 * public fields and put the tree on screen through getRoot. If a required view is absent, bind
 * throws a NullPointerException naming the first missing id in lookup order.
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
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class CallToPrayerZoneSelectorBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView prayerZoneSelectorBg;

  @NonNull
  public final RecyclerView prayerZoneSelectorRecyclerview;

  @NonNull
  public final Toolbar prayerZoneToolbar;

  private CallToPrayerZoneSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView prayerZoneSelectorBg,
      @NonNull RecyclerView prayerZoneSelectorRecyclerview, @NonNull Toolbar prayerZoneToolbar) {
    this.rootView = rootView;
    this.prayerZoneSelectorBg = prayerZoneSelectorBg;
    this.prayerZoneSelectorRecyclerview = prayerZoneSelectorRecyclerview;
    this.prayerZoneToolbar = prayerZoneToolbar;
  }

  /**
   * Returns the same object as getTypedRoot, widened to View for callers that need no
   * layout-specific methods.
   */
  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public RelativeLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static CallToPrayerZoneSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallToPrayerZoneSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can build layout params that suit it, but attaching is
    // left to addView below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.call_to_prayer_zone_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallToPrayerZoneSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break out of this block leaves id
    // holding the id that failed.
    missingId: {
      id = R.id.prayer_zone_selector_bg;
      ImageView prayerZoneSelectorBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (prayerZoneSelectorBg == null) {
        break missingId;
      }

      id = R.id.prayer_zone_selector_recyclerview;
      RecyclerView prayerZoneSelectorRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (prayerZoneSelectorRecyclerview == null) {
        break missingId;
      }

      id = R.id.prayer_zone_toolbar;
      Toolbar prayerZoneToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (prayerZoneToolbar == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new CallToPrayerZoneSelectorBinding((RelativeLayout) rootView, prayerZoneSelectorBg,
          prayerZoneSelectorRecyclerview, prayerZoneToolbar);
    }
    // Turns the numeric id into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
