/*
 * Wraps an item layout made of a RelativeLayout root holding a SwitchCompat and two text labels,
 * exposing each through a typed final field. inflate creates the view tree and passes its root to
 * bind, which looks up the switch, the name label and the time label in that order and throws a
 * NullPointerException naming the first one absent. Only when all three are found does bind build
 * the holder, so its fields are never null.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class CallToPrayerItemLayoutBinding {
    private final RelativeLayout rootView;

    public final SwitchCompat callToPrayerNotificationSwitch;

    public final TextView lblCallToPrayerName;

    public final TextView lblCallToPrayerTime;

    /**
     * Private and called only from bind, after every lookup has succeeded.
     */
    private CallToPrayerItemLayoutBinding(RelativeLayout rootView,
            SwitchCompat callToPrayerNotificationSwitch,
            TextView lblCallToPrayerName, TextView lblCallToPrayerTime) {
        this.rootView = rootView;
        this.callToPrayerNotificationSwitch = callToPrayerNotificationSwitch;
        this.lblCallToPrayerName = lblCallToPrayerName;
        this.lblCallToPrayerTime = lblCallToPrayerTime;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static CallToPrayerItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach false so root is the RelativeLayout itself, which the cast in bind
     * needs. A true attachToParent then requires a non-null parent for addView.
     */
    public static CallToPrayerItemLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.call_to_prayer_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CallToPrayerItemLayoutBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.call_to_prayer_notification_switch;
            SwitchCompat callToPrayerNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (callToPrayerNotificationSwitch == null) {
                break missingId;
            }

            id = R.id.lbl_call_to_prayer_name;
            TextView lblCallToPrayerName = ViewBindings.findChildViewById(rootView, id);
            if (lblCallToPrayerName == null) {
                break missingId;
            }

            id = R.id.lbl_call_to_prayer_time;
            TextView lblCallToPrayerTime = ViewBindings.findChildViewById(rootView, id);
            if (lblCallToPrayerTime == null) {
                break missingId;
            }

            // Example: if lbl_call_to_prayer_time is absent, the first two lookups succeed and id
            // keeps that third id at the break, so the exception names it instead of this line
            // being reached.
            return new CallToPrayerItemLayoutBinding((RelativeLayout) rootView,
                    callToPrayerNotificationSwitch, lblCallToPrayerName, lblCallToPrayerTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
