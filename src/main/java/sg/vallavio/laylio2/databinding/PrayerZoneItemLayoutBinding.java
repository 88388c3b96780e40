/*
 * Binds one prayer zone entry: a LinearLayout root with a name text, a description text, an
 * underline view and an inner LinearLayout. bind is the single place where views are found and
 * checked; the inflate methods only produce the tree and hand it over. A binding is created only
 * when all four views exist, otherwise bind throws with the name of the first missing one.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class PrayerZoneItemLayoutBinding {
  private final LinearLayout rootView;

  public final TextView prayerZoneItemDescription;

  public final TextView prayerZoneItemName;

  /**
   * A plain View, so any view class under this id is accepted without a cast.
   */
  public final View prayerZoneItemUnderLine;

  /**
   * Found by id under the root, unlike rootView, which is whatever view was passed to bind.
   */
  public final LinearLayout prayerZoneItemViewLayout;

  private PrayerZoneItemLayoutBinding(LinearLayout rootView,
      TextView prayerZoneItemDescription, TextView prayerZoneItemName,
      View prayerZoneItemUnderLine, LinearLayout prayerZoneItemViewLayout) {
    this.rootView = rootView;
    this.prayerZoneItemDescription = prayerZoneItemDescription;
    this.prayerZoneItemName = prayerZoneItemName;
    this.prayerZoneItemUnderLine = prayerZoneItemUnderLine;
    this.prayerZoneItemViewLayout = prayerZoneItemViewLayout;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static PrayerZoneItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrayerZoneItemLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which always gets false. When attachToParent
    // is true, the root is added with addView, so a null parent then throws.
    View root = inflater.inflate(R.layout.prayer_zone_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is description, name, underline, view layout, and the first missing one is
   * reported. For example, a layout lacking both the name and the underline reports the name.
   */
  public static PrayerZoneItemLayoutBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.prayer_zone_item_description;
      TextView prayerZoneItemDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prayerZoneItemDescription == null) {
        break missingId;
      }

      id = R.id.prayer_zone_item_name;
      TextView prayerZoneItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prayerZoneItemName == null) {
        break missingId;
      }

      id = R.id.prayer_zone_item_under_line;
      View prayerZoneItemUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (prayerZoneItemUnderLine == null) {
        break missingId;
      }

      id = R.id.prayer_zone_item_view_layout;
      LinearLayout prayerZoneItemViewLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (prayerZoneItemViewLayout == null) {
        break missingId;
      }

      return new PrayerZoneItemLayoutBinding((LinearLayout) rootView, prayerZoneItemDescription,
          prayerZoneItemName, prayerZoneItemUnderLine, prayerZoneItemViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
