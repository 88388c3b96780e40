/*
 * Binds the contact-us layout. Its root is a NestedScrollView holding four TextViews, an ImageView
 * logo, a LinearLayout container and five Buttons. inflate creates the tree from its layout
 * resource, and bind looks up the eleven child views by id in a fixed order, storing each in a
 * public final field. Callers fill the labels and attach button listeners through these fields.
 * The root is exposed twice, through getTypedRoot and through the nestedScrollView field, and both
 * refer to the same object. Binding stops with a NullPointerException naming the first id not
 * found.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class ContactUsLayoutBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView addressLbl;

  @NonNull
  public final TextView contactAddressLabel;

  @NonNull
  public final Button contactEmailBtn;

  @NonNull
  public final Button contactMessageBtn;

  @NonNull
  public final Button contactPhoneBtn;

  @NonNull
  public final LinearLayout contactUsContainer;

  @NonNull
  public final TextView contactUsProductStationDescription;

  @NonNull
  public final ImageView contactUsProductStationLogo;

  @NonNull
  public final TextView contactUsProductStationName;

  @NonNull
  public final Button contactWebsiteBtn;

  @NonNull
  public final Button facebookPageBtn;

  /**
   * Not looked up by id. bind fills it with the root view itself, so it is the same object that
   * getTypedRoot returns.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Private; bind is the only caller, and it passes views it has confirmed are present.
   */
  private ContactUsLayoutBinding(@NonNull NestedScrollView rootView, @NonNull TextView addressLbl,
      @NonNull TextView contactAddressLabel, @NonNull Button contactEmailBtn,
      @NonNull Button contactMessageBtn, @NonNull Button contactPhoneBtn,
      @NonNull LinearLayout contactUsContainer,
      @NonNull TextView contactUsProductStationDescription,
      @NonNull ImageView contactUsProductStationLogo,
      @NonNull TextView contactUsProductStationName, @NonNull Button contactWebsiteBtn,
      @NonNull Button facebookPageBtn, @NonNull NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.addressLbl = addressLbl;
    this.contactAddressLabel = contactAddressLabel;
    this.contactEmailBtn = contactEmailBtn;
    this.contactMessageBtn = contactMessageBtn;
    this.contactPhoneBtn = contactPhoneBtn;
    this.contactUsContainer = contactUsContainer;
    this.contactUsProductStationDescription = contactUsProductStationDescription;
    this.contactUsProductStationLogo = contactUsProductStationLogo;
    this.contactUsProductStationName = contactUsProductStationName;
    this.contactWebsiteBtn = contactWebsiteBtn;
    this.facebookPageBtn = facebookPageBtn;
    this.nestedScrollView = nestedScrollView;
  }

  /**
   * Same object as getTypedRoot and the nestedScrollView field, typed as View.
   */
  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public NestedScrollView getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater fit the layout params to that parent
    // while leaving the attach decision to the check below. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.contact_us_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The eleven lookups run in alphabetical id order. Because id is updated before each search, a
    // break leaves it naming the first view that was not found. For example, if only
    // facebook_page_btn is absent, all ten earlier lookups succeed and the message names
    // facebook_page_btn.
    missingId: {
      id = R.id.address_lbl;
      // Each cast throws ClassCastException, not a break, when a view exists under the id but has
      // a different type.
      TextView addressLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addressLbl == null) {
        break missingId;
      }

      id = R.id.contact_address_label;
      TextView contactAddressLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactAddressLabel == null) {
        break missingId;
      }

      id = R.id.contact_email_btn;
      Button contactEmailBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (contactEmailBtn == null) {
        break missingId;
      }

      id = R.id.contact_message_btn;
      Button contactMessageBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (contactMessageBtn == null) {
        break missingId;
      }

      id = R.id.contact_phone_btn;
      Button contactPhoneBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneBtn == null) {
        break missingId;
      }

      id = R.id.contact_us_container;
      LinearLayout contactUsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactUsContainer == null) {
        break missingId;
      }

      id = R.id.contact_us_product_station_description;
      TextView contactUsProductStationDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactUsProductStationDescription == null) {
        break missingId;
      }

      id = R.id.contact_us_product_station_logo;
      ImageView contactUsProductStationLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contactUsProductStationLogo == null) {
        break missingId;
      }

      id = R.id.contact_us_product_station_name;
      TextView contactUsProductStationName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactUsProductStationName == null) {
        break missingId;
      }

      id = R.id.contact_website_btn;
      Button contactWebsiteBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (contactWebsiteBtn == null) {
        break missingId;
      }

      id = R.id.facebook_page_btn;
      Button facebookPageBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (facebookPageBtn == null) {
        break missingId;
      }

      // No search is made for this view, so this step can never take the break. A root of any type
      // other than NestedScrollView fails here with ClassCastException.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      return new ContactUsLayoutBinding((NestedScrollView) rootView, addressLbl,
          contactAddressLabel, contactEmailBtn, contactMessageBtn, contactPhoneBtn,
          contactUsContainer, contactUsProductStationDescription, contactUsProductStationLogo,
          contactUsProductStationName, contactWebsiteBtn, facebookPageBtn, nestedScrollView);
    }
    // Converts the stored numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
