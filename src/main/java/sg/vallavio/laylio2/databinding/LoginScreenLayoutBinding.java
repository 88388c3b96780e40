/*
 * Binds the login layout, rooted at a RelativeLayout, to twelve typed fields: images, labels,
 * nested RelativeLayouts, two ripple wrappers, a Button and a TestableIndeterminateProgressBar
 * from the app's own package. inflate builds the view tree and passes its root to bind, and bind
 * can also wrap a tree made elsewhere. An instance exists only after all twelve lookups succeed,
 * so every field is non-null for its lifetime.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;

import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.TestableIndeterminateProgressBar;

public final class LoginScreenLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appLogoImg;

  @NonNull
  public final ImageView fbIcon;

  @NonNull
  public final RelativeLayout fbLoginView;

  @NonNull
  public final RelativeLayout layoutFbLogin;

  @NonNull
  public final TextView loginLogoutLbl;

  @NonNull
  public final RelativeLayout loginScreen;

  @NonNull
  public final ImageView loginScreenBgImg;

  @NonNull
  public final TextView privacyPolicyLbl;

  /**
   * Typed as the app's own progress bar class, so bind casts the found view to it, and a layout
   * that declares a different view class under this id fails with ClassCastException.
   */
  @NonNull
  public final TestableIndeterminateProgressBar progressBar;

  /**
   * Uses the same ripple_fb_layout id as the field of this name in FeedItemsViewBinding; each
   * binding searches only under its own root, so the two lookups do not interfere.
   */
  @NonNull
  public final MaterialRippleLayout rippleFbLayout;

  @NonNull
  public final Button skipLoginBtn;

  @NonNull
  public final MaterialRippleLayout skipLoginRippleLayout;

  /**
   * Stores references only, and the parameter order must match the call in bind. Several
   * parameters share the ImageView, RelativeLayout, TextView or MaterialRippleLayout type, so
   * swapping two would compile but bind the wrong views.
   */
  private LoginScreenLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appLogoImg, @NonNull ImageView fbIcon,
      @NonNull RelativeLayout fbLoginView, @NonNull RelativeLayout layoutFbLogin,
      @NonNull TextView loginLogoutLbl, @NonNull RelativeLayout loginScreen,
      @NonNull ImageView loginScreenBgImg, @NonNull TextView privacyPolicyLbl,
      @NonNull TestableIndeterminateProgressBar progressBar,
      @NonNull MaterialRippleLayout rippleFbLayout, @NonNull Button skipLoginBtn,
      @NonNull MaterialRippleLayout skipLoginRippleLayout) {
    this.rootView = rootView;
    this.appLogoImg = appLogoImg;
    this.fbIcon = fbIcon;
    this.fbLoginView = fbLoginView;
    this.layoutFbLogin = layoutFbLogin;
    this.loginLogoutLbl = loginLogoutLbl;
    this.loginScreen = loginScreen;
    this.loginScreenBgImg = loginScreenBgImg;
    this.privacyPolicyLbl = privacyPolicyLbl;
    this.progressBar = progressBar;
    this.rippleFbLayout = rippleFbLayout;
    this.skipLoginBtn = skipLoginBtn;
    this.skipLoginRippleLayout = skipLoginRippleLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false so the parent only lends layout parameters; a null parent
    // combined with attachToParent true fails at the addView below.
    View root = inflater.inflate(R.layout.login_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginScreenLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, and the first miss breaks to the throw. For example, if
    // skip_login_btn is absent, the ten lookups before it succeed, id is left as skip_login_btn,
    // and skip_login_ripple_layout is never tried.
    missingId: {
      id = R.id.app_logo_img;
      ImageView appLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (appLogoImg == null) {
        break missingId;
      }

      id = R.id.fb_icon;
      ImageView fbIcon = ViewBindings.findChildViewById(rootView, id);
      if (fbIcon == null) {
        break missingId;
      }

      id = R.id.fb_login_view;
      RelativeLayout fbLoginView = ViewBindings.findChildViewById(rootView, id);
      if (fbLoginView == null) {
        break missingId;
      }

      id = R.id.layout_fb_login;
      RelativeLayout layoutFbLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutFbLogin == null) {
        break missingId;
      }

      id = R.id.login_logout_lbl;
      TextView loginLogoutLbl = ViewBindings.findChildViewById(rootView, id);
      if (loginLogoutLbl == null) {
        break missingId;
      }

      id = R.id.login_screen;
      RelativeLayout loginScreen = ViewBindings.findChildViewById(rootView, id);
      if (loginScreen == null) {
        break missingId;
      }

      id = R.id.login_screen_bg_img;
      ImageView loginScreenBgImg = ViewBindings.findChildViewById(rootView, id);
      if (loginScreenBgImg == null) {
        break missingId;
      }

      id = R.id.privacy_policy_lbl;
      TextView privacyPolicyLbl = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLbl == null) {
        break missingId;
      }

      // Unlike the other ids this one is written progressBar, so renaming it in the layout means
      // changing this reference to match.
      id = R.id.progressBar;
      TestableIndeterminateProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ripple_fb_layout;
      MaterialRippleLayout rippleFbLayout = ViewBindings.findChildViewById(rootView, id);
      if (rippleFbLayout == null) {
        break missingId;
      }

      id = R.id.skip_login_btn;
      Button skipLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipLoginBtn == null) {
        break missingId;
      }

      id = R.id.skip_login_ripple_layout;
      MaterialRippleLayout skipLoginRippleLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipLoginRippleLayout == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; another root type throws ClassCastException
      // even though every child view was found.
      return new LoginScreenLayoutBinding((RelativeLayout) rootView, appLogoImg, fbIcon,
          fbLoginView, layoutFbLogin, loginLogoutLbl, loginScreen, loginScreenBgImg,
          privacyPolicyLbl, progressBar, rippleFbLayout, skipLoginBtn, skipLoginRippleLayout);
    }
    // For the example above the message reads "Missing required view with ID: " followed by the
    // package:type/name form ending in id/skip_login_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
