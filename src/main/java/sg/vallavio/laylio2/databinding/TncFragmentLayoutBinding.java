/*
 * Gives typed access to the tnc_fragment_layout resource: a ConstraintLayout root with accept,
 * close and three link buttons, three text labels and a guideline. Callers get an instance either
 * from inflate, which builds the view tree and then calls bind, or from bind on a tree they
 * already have. bind looks up all nine children by id and returns a binding only when each is
 * found. The first absent child ends the search with an exception naming it.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class TncFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton acceptBtn;

  @NonNull
  public final TextView appNameLbl;

  @NonNull
  public final MaterialButton closeBtn;

  @NonNull
  public final MaterialButton cookiesPolicyBtn;

  /**
   * A ConstraintLayout guide that other views can constrain to. It is held like the other
   * children, so its absence also makes binding fail.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final MaterialButton privacyPolicyBtn;

  @NonNull
  public final MaterialButton termsOfUseBtn;

  @NonNull
  public final TextView tncMsgLbl;

  @NonNull
  public final TextView welcomeMsgLbl;

  /**
   * Private: the only caller is bind, which passes views already checked for null.
   */
  private TncFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton acceptBtn, @NonNull TextView appNameLbl,
      @NonNull MaterialButton closeBtn, @NonNull MaterialButton cookiesPolicyBtn,
      @NonNull Guideline guideLine, @NonNull MaterialButton privacyPolicyBtn,
      @NonNull MaterialButton termsOfUseBtn, @NonNull TextView tncMsgLbl,
      @NonNull TextView welcomeMsgLbl) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.appNameLbl = appNameLbl;
    this.closeBtn = closeBtn;
    this.cookiesPolicyBtn = cookiesPolicyBtn;
    this.guideLine = guideLine;
    this.privacyPolicyBtn = privacyPolicyBtn;
    this.termsOfUseBtn = termsOfUseBtn;
    this.tncMsgLbl = tncMsgLbl;
    this.welcomeMsgLbl = welcomeMsgLbl;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TncFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root is left detached; add getRoot() to a container before it
    // can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TncFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to the flag below.
    View root = inflater.inflate(R.layout.tnc_fragment_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TncFragmentLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The ids are checked alphabetically by field name, from accept_btn first to welcome_msg_lbl
      // last. This order decides which id is reported when more than one view is missing.
      id = R.id.accept_btn;
      MaterialButton acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.app_name_lbl;
      TextView appNameLbl = ViewBindings.findChildViewById(rootView, id);
      if (appNameLbl == null) {
        break missingId;
      }

      id = R.id.close_btn;
      MaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.cookies_policy_btn;
      MaterialButton cookiesPolicyBtn = ViewBindings.findChildViewById(rootView, id);
      if (cookiesPolicyBtn == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.privacy_policy_btn;
      MaterialButton privacyPolicyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBtn == null) {
        break missingId;
      }

      id = R.id.terms_of_use_btn;
      MaterialButton termsOfUseBtn = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseBtn == null) {
        break missingId;
      }

      id = R.id.tnc_msg_lbl;
      TextView tncMsgLbl = ViewBindings.findChildViewById(rootView, id);
      if (tncMsgLbl == null) {
        break missingId;
      }

      id = R.id.welcome_msg_lbl;
      TextView welcomeMsgLbl = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMsgLbl == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException.
      return new TncFragmentLayoutBinding((ConstraintLayout) rootView, acceptBtn, appNameLbl,
          closeBtn, cookiesPolicyBtn, guideLine, privacyPolicyBtn, termsOfUseBtn, tncMsgLbl,
          welcomeMsgLbl);
    }
    // For example, if every view up to cookies_policy_btn was found but guide_line is absent, id
    // is R.id.guide_line and the message ends with its package:id/guide_line name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
