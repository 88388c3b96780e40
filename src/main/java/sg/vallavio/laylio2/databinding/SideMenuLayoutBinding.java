package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class SideMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appInfo;

  @NonNull
  public final TextView copyrightLbl;

  @NonNull
  public final RelativeLayout productInfoContainer;

  @NonNull
  public final LinearLayout productInfoLayout;

  @NonNull
  public final ImageView productLogoImg;

  /**
   * The type comes from the imported circleimageview library; bind fails with ClassCastException
   * if the view with the profile_image id is of a different type.
   */
  @NonNull
  public final CircleImageView profileImage;

  /**
   * Typed as a plain View, so any widget with the separator id is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final RelativeLayout sideMenuLoginBtnLayout;

  /**
   * The login and logout buttons are separate views, and both are required; bind sets neither
   * one's visibility.
   */
  @NonNull
  public final ImageButton sidemenuLoginBtn;

  @NonNull
  public final ImageButton sidemenuLogoutBtn;

  /**
   * No adapter or layout manager is set here; the caller has to provide both before the list shows
   * items.
   */
  @NonNull
  public final RecyclerView stationList;

  @NonNull
  public final TextView userNameLbl;

  @NonNull
  public final RelativeLayout userProfileLayout;

  private SideMenuLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView appInfo,
      @NonNull TextView copyrightLbl, @NonNull RelativeLayout productInfoContainer,
      @NonNull LinearLayout productInfoLayout, @NonNull ImageView productLogoImg,
      @NonNull CircleImageView profileImage, @NonNull View separator,
      @NonNull RelativeLayout sideMenuLoginBtnLayout, @NonNull ImageButton sidemenuLoginBtn,
      @NonNull ImageButton sidemenuLogoutBtn, @NonNull RecyclerView stationList,
      @NonNull TextView userNameLbl, @NonNull RelativeLayout userProfileLayout) {
    this.rootView = rootView;
    this.appInfo = appInfo;
    this.copyrightLbl = copyrightLbl;
    this.productInfoContainer = productInfoContainer;
    this.productInfoLayout = productInfoLayout;
    this.productLogoImg = productLogoImg;
    this.profileImage = profileImage;
    this.separator = separator;
    this.sideMenuLoginBtnLayout = sideMenuLoginBtnLayout;
    this.sidemenuLoginBtn = sidemenuLoginBtn;
    this.sidemenuLogoutBtn = sidemenuLogoutBtn;
    this.stationList = stationList;
    this.userNameLbl = userNameLbl;
    this.userProfileLayout = userProfileLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied and nothing is attached; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the menu root, which bind expects; the
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.side_menu_layout, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, in which case parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // id is updated before each of the thirteen lookups, so after a break it names the view that
    // was missing. For example, with only user_profile_layout absent, twelve lookups succeed and
    // that id is reported.
    missingId: {
      id = R.id.app_info;
      TextView appInfo = ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.copyright_lbl;
      TextView copyrightLbl = ViewBindings.findChildViewById(rootView, id);
      if (copyrightLbl == null) {
        break missingId;
      }

      id = R.id.product_info_container;
      RelativeLayout productInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (productInfoContainer == null) {
        break missingId;
      }

      id = R.id.product_info_layout;
      LinearLayout productInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (productInfoLayout == null) {
        break missingId;
      }

      id = R.id.product_logo_img;
      ImageView productLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (productLogoImg == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.separator;
      // Looked up as a plain View, so this check only tests that the view is present, not its
      // widget type.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.side_menu_login_btn_layout;
      RelativeLayout sideMenuLoginBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuLoginBtnLayout == null) {
        break missingId;
      }

      id = R.id.sidemenu_login_btn;
      ImageButton sidemenuLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (sidemenuLoginBtn == null) {
        break missingId;
      }

      id = R.id.sidemenu_logout_btn;
      ImageButton sidemenuLogoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (sidemenuLogoutBtn == null) {
        break missingId;
      }

      id = R.id.station_list;
      RecyclerView stationList = ViewBindings.findChildViewById(rootView, id);
      if (stationList == null) {
        break missingId;
      }

      id = R.id.user_name_lbl;
      TextView userNameLbl = ViewBindings.findChildViewById(rootView, id);
      if (userNameLbl == null) {
        break missingId;
      }

      id = R.id.user_profile_layout;
      RelativeLayout userProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (userProfileLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have succeeded.
      return new SideMenuLayoutBinding((RelativeLayout) rootView, appInfo, copyrightLbl,
          productInfoContainer, productInfoLayout, productLogoImg, profileImage, separator,
          sideMenuLoginBtnLayout, sidemenuLoginBtn, sidemenuLogoutBtn, stationList, userNameLbl,
          userProfileLayout);
    }
    // Resolves the saved id to its resource name, so the message shows the name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
