/*
 * Wraps the scrollable app-info screen in an object whose public final fields reach each label,
 * button, image and separator view directly. The two inflate overloads turn the layout resource
 * into a view tree and hand its root to bind. bind walks a fixed list of ids, stops at the first
 * view it cannot find and throws a NullPointerException naming that id. Only when all twenty-three
 * lookups succeed does bind cast the root to NestedScrollView and pass every child to the private
 * constructor, so a holder never exists with an empty field.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import sg.vallavio.laylio2.R;

/**
 * Instances come only from bind, because the constructor is private, so every public view field is
 * non-null; the fields are final, so a new view tree needs a fresh bind call rather than
 * reassignment.
 */
public final class AppinfoActivityLayoutBinding {
    /**
     * Held privately and exposed through getRoot; its NestedScrollView type is what the cast in
     * bind checks.
     */
    private final NestedScrollView rootView;

    public final TextView appInfoLbl;

    public final TextView appTitleLbl;

    public final TextView batteryOptimizationDescLbl;

    public final TextView batteryOptimizationEnabledLbl;

    public final TextView batteryOptimizationLbl;

    public final ImageView closeBtn;

    public final MaterialButton cookiesPolicyBtn;

    public final TextView copyrightLbl;

    /**
     * Typed as TextView despite the Btn suffix, so only View and TextView methods are reachable
     * through it.
     */
    public final TextView disableBatteryOptimizationBtn;

    public final TextView faqLbl;

    public final TextView locationServicesDescLbl;

    public final TextView locationServicesEnabledLbl;

    public final TextView locationServicesLbl;

    public final TextView notificationServicesDescLbl;

    public final TextView notificationServicesEnabledLbl;

    public final TextView notificationServicesLbl;

    public final MaterialButton privacyPolicyBtn;

    /**
     * The four separators are typed as plain View, giving access only to generic View methods such
     * as setVisibility.
     */
    public final View separator1;

    public final View separator2;

    public final View separator3;

    public final View separator4;

    public final MaterialButton termsOfUseBtn;

    public final TextView versionLbl;

    /**
     * Stores each view unchanged and checks nothing itself; the non-null guarantee comes from
     * bind, its only caller.
     */
    private AppinfoActivityLayoutBinding(NestedScrollView rootView,
            TextView appInfoLbl, TextView appTitleLbl,
            TextView batteryOptimizationDescLbl,
            TextView batteryOptimizationEnabledLbl,
            TextView batteryOptimizationLbl, ImageView closeBtn,
            MaterialButton cookiesPolicyBtn, TextView copyrightLbl,
            TextView disableBatteryOptimizationBtn, TextView faqLbl,
            TextView locationServicesDescLbl, TextView locationServicesEnabledLbl,
            TextView locationServicesLbl, TextView notificationServicesDescLbl,
            TextView notificationServicesEnabledLbl,
            TextView notificationServicesLbl, MaterialButton privacyPolicyBtn,
            View separator1, View separator2, View separator3,
            View separator4, MaterialButton termsOfUseBtn,
            TextView versionLbl) {
        this.rootView = rootView;
        this.appInfoLbl = appInfoLbl;
        this.appTitleLbl = appTitleLbl;
        this.batteryOptimizationDescLbl = batteryOptimizationDescLbl;
        this.batteryOptimizationEnabledLbl = batteryOptimizationEnabledLbl;
        this.batteryOptimizationLbl = batteryOptimizationLbl;
        this.closeBtn = closeBtn;
        this.cookiesPolicyBtn = cookiesPolicyBtn;
        this.copyrightLbl = copyrightLbl;
        this.disableBatteryOptimizationBtn = disableBatteryOptimizationBtn;
        this.faqLbl = faqLbl;
        this.locationServicesDescLbl = locationServicesDescLbl;
        this.locationServicesEnabledLbl = locationServicesEnabledLbl;
        this.locationServicesLbl = locationServicesLbl;
        this.notificationServicesDescLbl = notificationServicesDescLbl;
        this.notificationServicesEnabledLbl = notificationServicesEnabledLbl;
        this.notificationServicesLbl = notificationServicesLbl;
        this.privacyPolicyBtn = privacyPolicyBtn;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.separator3 = separator3;
        this.separator4 = separator4;
        this.termsOfUseBtn = termsOfUseBtn;
        this.versionLbl = versionLbl;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no parent to build layout params from, so the root's own
     * layout_width and layout_height attributes are dropped until the view is added to a
     * container.
     */
    public static AppinfoActivityLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always passes false to the inflater so the returned view is the layout root itself rather
     * than parent; a non-null parent still supplies matching layout params. With attachToParent
     * true, parent must be non-null, or the addView call throws NullPointerException.
     */
    public static AppinfoActivityLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.appinfo_activity_layout, parent, false);
        // Attaching here instead of inside the inflater keeps root pointing at the layout's own
        // root, which bind must be able to cast to NestedScrollView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree, not only one from inflate, as long as rootView is a NestedScrollView
     * and every required id exists under it. The ids are checked in the order written, so on
     * failure the reported id is the earliest absent one in this order, not necessarily the only
     * one.
     */
    public static AppinfoActivityLayoutBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be reported by name.
        int id;
        // The labelled block lets every failed lookup jump to the single error path after it, so
        // the throw is written once.
        missingId: {
            id = R.id.app_info_lbl;
            // findChildViewById is generic, so this assignment casts the found view to TextView; a
            // view of another class under this id throws ClassCastException here instead of
            // reaching the missing-view message.
            TextView appInfoLbl = ViewBindings.findChildViewById(rootView, id);
            if (appInfoLbl == null) {
                break missingId;
            }

            id = R.id.app_title_lbl;
            TextView appTitleLbl = ViewBindings.findChildViewById(rootView, id);
            if (appTitleLbl == null) {
                break missingId;
            }

            id = R.id.battery_optimization_desc_lbl;
            TextView batteryOptimizationDescLbl = ViewBindings.findChildViewById(rootView, id);
            if (batteryOptimizationDescLbl == null) {
                break missingId;
            }

            id = R.id.battery_optimization_enabled_lbl;
            TextView batteryOptimizationEnabledLbl = ViewBindings.findChildViewById(rootView, id);
            if (batteryOptimizationEnabledLbl == null) {
                break missingId;
            }

            id = R.id.battery_optimization_lbl;
            TextView batteryOptimizationLbl = ViewBindings.findChildViewById(rootView, id);
            if (batteryOptimizationLbl == null) {
                break missingId;
            }

            id = R.id.close_btn;
            // Example: if the layout lacks close_btn, the five text lookups above succeed and this
            // one returns null. The break leaves id equal to R.id.close_btn, so the message ends
            // with id/close_btn and the later ids are never checked.
            ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.cookies_policy_btn;
            MaterialButton cookiesPolicyBtn = ViewBindings.findChildViewById(rootView, id);
            if (cookiesPolicyBtn == null) {
                break missingId;
            }

            id = R.id.copyright_lbl;
            TextView copyrightLbl = ViewBindings.findChildViewById(rootView, id);
            if (copyrightLbl == null) {
                break missingId;
            }

            id = R.id.disable_battery_optimization_btn;
            TextView disableBatteryOptimizationBtn = ViewBindings.findChildViewById(rootView, id);
            if (disableBatteryOptimizationBtn == null) {
                break missingId;
            }

            id = R.id.faq_lbl;
            TextView faqLbl = ViewBindings.findChildViewById(rootView, id);
            if (faqLbl == null) {
                break missingId;
            }

            id = R.id.location_services_desc_lbl;
            TextView locationServicesDescLbl = ViewBindings.findChildViewById(rootView, id);
            if (locationServicesDescLbl == null) {
                break missingId;
            }

            id = R.id.location_services_enabled_lbl;
            TextView locationServicesEnabledLbl = ViewBindings.findChildViewById(rootView, id);
            if (locationServicesEnabledLbl == null) {
                break missingId;
            }

            id = R.id.location_services_lbl;
            TextView locationServicesLbl = ViewBindings.findChildViewById(rootView, id);
            if (locationServicesLbl == null) {
                break missingId;
            }

            id = R.id.notification_services_desc_lbl;
            TextView notificationServicesDescLbl = ViewBindings.findChildViewById(rootView, id);
            if (notificationServicesDescLbl == null) {
                break missingId;
            }

            id = R.id.notification_services_enabled_lbl;
            TextView notificationServicesEnabledLbl = ViewBindings.findChildViewById(rootView, id);
            if (notificationServicesEnabledLbl == null) {
                break missingId;
            }

            id = R.id.notification_services_lbl;
            TextView notificationServicesLbl = ViewBindings.findChildViewById(rootView, id);
            if (notificationServicesLbl == null) {
                break missingId;
            }

            id = R.id.privacy_policy_btn;
            MaterialButton privacyPolicyBtn = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyBtn == null) {
                break missingId;
            }

            id = R.id.separator_1;
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator_2;
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            id = R.id.separator_3;
            View separator3 = ViewBindings.findChildViewById(rootView, id);
            if (separator3 == null) {
                break missingId;
            }

            id = R.id.separator_4;
            View separator4 = ViewBindings.findChildViewById(rootView, id);
            if (separator4 == null) {
                break missingId;
            }

            id = R.id.terms_of_use_btn;
            MaterialButton termsOfUseBtn = ViewBindings.findChildViewById(rootView, id);
            if (termsOfUseBtn == null) {
                break missingId;
            }

            id = R.id.version_lbl;
            TextView versionLbl = ViewBindings.findChildViewById(rootView, id);
            if (versionLbl == null) {
                break missingId;
            }

            // Reached only after all twenty-three lookups succeed; the cast throws
            // ClassCastException if rootView is not a NestedScrollView.
            return new AppinfoActivityLayoutBinding((NestedScrollView) rootView, appInfoLbl,
                    appTitleLbl, batteryOptimizationDescLbl, batteryOptimizationEnabledLbl,
                    batteryOptimizationLbl, closeBtn, cookiesPolicyBtn, copyrightLbl,
                    disableBatteryOptimizationBtn, faqLbl, locationServicesDescLbl,
                    locationServicesEnabledLbl, locationServicesLbl, notificationServicesDescLbl,
                    notificationServicesEnabledLbl, notificationServicesLbl, privacyPolicyBtn,
                    separator1, separator2, separator3, separator4, termsOfUseBtn, versionLbl);
        }
        // id still holds the value assigned just before the break, which is the first view found
        // absent; getResourceName turns it into a package:id/entry string instead of a raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so neither bind nor inflate needs a throws clause;
        // only one absent view is reported per call.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
