/*
 * Gives typed access to a call-to-prayer screen whose RelativeLayout root holds a toolbar, a
 * background image, prayer name and time labels, a location row, a compass area with a fallback
 * image, and a RecyclerView. The inflate overloads build the view tree from its layout resource
 * and hand the root to bind. bind checks seventeen ids in a fixed order and throws a
 * NullPointerException naming the first absent one. A holder is built only when all seventeen are
 * found, so its public fields are never null.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio.common.custom.widgets.CompassView;
import sg.vallavio.laylio2.R;

/**
 * Fields are public final and set once by the private constructor, so a holder always points at
 * the same views; binding a new tree means calling bind again.
 */
public final class CallToPrayerLayoutBinding {
    private final RelativeLayout rootView;

    public final ImageView callToPrayerBgImg;

    /**
     * Typed as the AndroidX Toolbar, not android.widget.Toolbar, so it fits AppCompat calls such
     * as setSupportActionBar.
     */
    public final Toolbar callToPrayerToolbar;

    /**
     * Required like every other view here: bind throws if the layout has no compass_fallback_img,
     * even though meccaCompassView sits beside it.
     */
    public final ImageView compassFallbackImg;

    public final LinearLayout compassLayout;

    public final TextView lblPrayerName;

    public final TextView lblPrayerTime;

    public final TextView lblPrayerTimeAm;

    public final TextView lblPrayerTimePm;

    public final TextView lblRecyclerViewHeader;

    public final TextView lblTomorrowLabel;

    /**
     * Typed as the app's own CompassView, so the layout must use that class under
     * mecca_compass_view for the cast in bind to succeed.
     */
    public final CompassView meccaCompassView;

    public final ImageView prayerLocationImgLogo;

    public final TextView prayerLocationLbl;

    public final RelativeLayout prayerTimeHeaderLayout;

    public final RelativeLayout prayerTimeLayout;

    public final LinearLayout prayerTimeLocationLayout;

    /**
     * Only the reference is stored; no adapter or layout manager is set on it here.
     */
    public final RecyclerView prayerTimesRecyclerView;

    private CallToPrayerLayoutBinding(RelativeLayout rootView,
            ImageView callToPrayerBgImg, Toolbar callToPrayerToolbar,
            ImageView compassFallbackImg, LinearLayout compassLayout,
            TextView lblPrayerName, TextView lblPrayerTime,
            TextView lblPrayerTimeAm, TextView lblPrayerTimePm,
            TextView lblRecyclerViewHeader, TextView lblTomorrowLabel,
            CompassView meccaCompassView, ImageView prayerLocationImgLogo,
            TextView prayerLocationLbl, RelativeLayout prayerTimeHeaderLayout,
            RelativeLayout prayerTimeLayout, LinearLayout prayerTimeLocationLayout,
            RecyclerView prayerTimesRecyclerView) {
        this.rootView = rootView;
        this.callToPrayerBgImg = callToPrayerBgImg;
        this.callToPrayerToolbar = callToPrayerToolbar;
        this.compassFallbackImg = compassFallbackImg;
        this.compassLayout = compassLayout;
        this.lblPrayerName = lblPrayerName;
        this.lblPrayerTime = lblPrayerTime;
        this.lblPrayerTimeAm = lblPrayerTimeAm;
        this.lblPrayerTimePm = lblPrayerTimePm;
        this.lblRecyclerViewHeader = lblRecyclerViewHeader;
        this.lblTomorrowLabel = lblTomorrowLabel;
        this.meccaCompassView = meccaCompassView;
        this.prayerLocationImgLogo = prayerLocationImgLogo;
        this.prayerLocationLbl = prayerLocationLbl;
        this.prayerTimeHeaderLayout = prayerTimeHeaderLayout;
        this.prayerTimeLayout = prayerTimeLayout;
        this.prayerTimeLocationLayout = prayerTimeLocationLayout;
        this.prayerTimesRecyclerView = prayerTimesRecyclerView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static CallToPrayerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to the inflater so the returned view is the layout's RelativeLayout root rather
     * than parent; a non-null parent still supplies layout params. With attachToParent true,
     * parent must be non-null, or addView throws NullPointerException.
     */
    public static CallToPrayerLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.call_to_prayer_layout, parent, false);
        // Attaching after inflation keeps root as the layout root, which bind casts to
        // RelativeLayout.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ids in the order written and stops at the first absent one, so only that one is
     * reported even when several are absent. Any view tree works if its root is a RelativeLayout
     * and all seventeen ids exist under it.
     */
    public static CallToPrayerLayoutBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be reported by name.
        int id;
        // Every failed lookup breaks out of this labelled block to the single throw after it.
        missingId: {
            id = R.id.call_to_prayer_bg_img;
            // findChildViewById is generic, so the assignment casts to the declared type; a view
            // of another class under an id throws ClassCastException rather than the missing-view
            // message.
            ImageView callToPrayerBgImg = ViewBindings.findChildViewById(rootView, id);
            if (callToPrayerBgImg == null) {
                break missingId;
            }

            id = R.id.call_to_prayer_toolbar;
            Toolbar callToPrayerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (callToPrayerToolbar == null) {
                break missingId;
            }

            id = R.id.compass_fallback_img;
            ImageView compassFallbackImg = ViewBindings.findChildViewById(rootView, id);
            if (compassFallbackImg == null) {
                break missingId;
            }

            id = R.id.compass_layout;
            LinearLayout compassLayout = ViewBindings.findChildViewById(rootView, id);
            if (compassLayout == null) {
                break missingId;
            }

            id = R.id.lbl_prayer_name;
            TextView lblPrayerName = ViewBindings.findChildViewById(rootView, id);
            if (lblPrayerName == null) {
                break missingId;
            }

            id = R.id.lbl_prayer_time;
            TextView lblPrayerTime = ViewBindings.findChildViewById(rootView, id);
            if (lblPrayerTime == null) {
                break missingId;
            }

            id = R.id.lbl_prayer_time_am;
            TextView lblPrayerTimeAm = ViewBindings.findChildViewById(rootView, id);
            if (lblPrayerTimeAm == null) {
                break missingId;
            }

            id = R.id.lbl_prayer_time_pm;
            TextView lblPrayerTimePm = ViewBindings.findChildViewById(rootView, id);
            if (lblPrayerTimePm == null) {
                break missingId;
            }

            id = R.id.lbl_recycler_view_header;
            TextView lblRecyclerViewHeader = ViewBindings.findChildViewById(rootView, id);
            if (lblRecyclerViewHeader == null) {
                break missingId;
            }

            id = R.id.lbl_tomorrow_label;
            TextView lblTomorrowLabel = ViewBindings.findChildViewById(rootView, id);
            if (lblTomorrowLabel == null) {
                break missingId;
            }

            // Example: if the layout lacks mecca_compass_view, the ten lookups before it succeed
            // and this one returns null. id still equals R.id.mecca_compass_view when the block is
            // left, so the message names it and the six later ids are never checked.
            id = R.id.mecca_compass_view;
            CompassView meccaCompassView = ViewBindings.findChildViewById(rootView, id);
            if (meccaCompassView == null) {
                break missingId;
            }

            id = R.id.prayer_location_img_logo;
            ImageView prayerLocationImgLogo = ViewBindings.findChildViewById(rootView, id);
            if (prayerLocationImgLogo == null) {
                break missingId;
            }

            id = R.id.prayer_location_lbl;
            TextView prayerLocationLbl = ViewBindings.findChildViewById(rootView, id);
            if (prayerLocationLbl == null) {
                break missingId;
            }

            id = R.id.prayer_time_header_layout;
            RelativeLayout prayerTimeHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (prayerTimeHeaderLayout == null) {
                break missingId;
            }

            id = R.id.prayer_time_layout;
            RelativeLayout prayerTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (prayerTimeLayout == null) {
                break missingId;
            }

            id = R.id.prayer_time_location_layout;
            LinearLayout prayerTimeLocationLayout = ViewBindings.findChildViewById(rootView, id);
            if (prayerTimeLocationLayout == null) {
                break missingId;
            }

            id = R.id.prayer_times_recycler_view;
            RecyclerView prayerTimesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (prayerTimesRecyclerView == null) {
                break missingId;
            }

            // Reached only after all seventeen lookups succeed; the cast throws ClassCastException
            // if rootView is not a RelativeLayout.
            return new CallToPrayerLayoutBinding((RelativeLayout) rootView, callToPrayerBgImg,
                    callToPrayerToolbar, compassFallbackImg, compassLayout, lblPrayerName,
                    lblPrayerTime, lblPrayerTimeAm, lblPrayerTimePm, lblRecyclerViewHeader,
                    lblTomorrowLabel, meccaCompassView, prayerLocationImgLogo, prayerLocationLbl,
                    prayerTimeHeaderLayout, prayerTimeLayout, prayerTimeLocationLayout,
                    prayerTimesRecyclerView);
        }
        // id holds the last value assigned before the break, the first absent view, and
        // getResourceName turns it into a package:id/entry string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
