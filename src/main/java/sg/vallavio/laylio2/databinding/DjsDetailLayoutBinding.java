package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class DjsDetailLayoutBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView djDetailLinkLabel;

  @NonNull
  public final TextView djsDetailBiography;

  @NonNull
  public final TextView djsDetailDescription;

  @NonNull
  public final TextView djsDetailLink;

  @NonNull
  public final TextView djsDetailName;

  @NonNull
  public final ImageView shareBtn;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private DjsDetailLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView djDetailLinkLabel, @NonNull TextView djsDetailBiography,
      @NonNull TextView djsDetailDescription, @NonNull TextView djsDetailLink,
      @NonNull TextView djsDetailName, @NonNull ImageView shareBtn) {
    this.rootView = rootView;
    this.djDetailLinkLabel = djDetailLinkLabel;
    this.djsDetailBiography = djsDetailBiography;
    this.djsDetailDescription = djsDetailDescription;
    this.djsDetailLink = djsDetailLink;
    this.djsDetailName = djsDetailName;
    this.shareBtn = shareBtn;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DjsDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DjsDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root instead of parent; parent, if given,
    // only supplies layout params, and addView then attaches the root by hand. attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.djs_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DjsDetailLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    missingId: {
      // Lookups run in field order. For example, if both djs_detail_name and share_btn are absent,
      // the break at djs_detail_name leaves id on that value, so only it is named in the error.
      id = R.id.dj_detail_link_label;
      TextView djDetailLinkLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (djDetailLinkLabel == null) {
        break missingId;
      }

      id = R.id.djs_detail_biography;
      TextView djsDetailBiography = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (djsDetailBiography == null) {
        break missingId;
      }

      id = R.id.djs_detail_description;
      TextView djsDetailDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (djsDetailDescription == null) {
        break missingId;
      }

      id = R.id.djs_detail_link;
      TextView djsDetailLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (djsDetailLink == null) {
        break missingId;
      }

      id = R.id.djs_detail_name;
      TextView djsDetailName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (djsDetailName == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a NestedScrollView, even after
      // every child was found.
      return new DjsDetailLayoutBinding((NestedScrollView) rootView, djDetailLinkLabel,
          djsDetailBiography, djsDetailDescription, djsDetailLink, djsDetailName, shareBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers never hold a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
