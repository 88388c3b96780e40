/*
 * Binds the photo detail pager item layout, a ConstraintLayout root with a photo image, a share
 * button image, an info RelativeLayout and text labels for the title, album title, description and
 * its less and more variants. The inflate overloads inflate that layout and route the root through
 * bind. bind checks the eight children in the order their fields are declared and throws a
 * NullPointerException naming the first missing one. The root is cast only when the binding is
 * built.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class PhotoDetailViewPagerItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView photoDetailViewPagerItemAlbumTitleLbl;

  @NonNull
  public final TextView photoDetailViewPagerItemDescLbl;

  @NonNull
  public final TextView photoDetailViewPagerItemDescLessLbl;

  @NonNull
  public final TextView photoDetailViewPagerItemDescMoreLbl;

  @NonNull
  public final ImageView photoDetailViewPagerItemImg;

  @NonNull
  public final RelativeLayout photoDetailViewPagerItemInfoLayout;

  @NonNull
  public final TextView photoDetailViewPagerItemTitleLbl;

  @NonNull
  public final ImageView shareBtn;

  /**
   * Private; the only caller is bind, after all eight lookups succeed.
   */
  private PhotoDetailViewPagerItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView photoDetailViewPagerItemAlbumTitleLbl,
      @NonNull TextView photoDetailViewPagerItemDescLbl,
      @NonNull TextView photoDetailViewPagerItemDescLessLbl,
      @NonNull TextView photoDetailViewPagerItemDescMoreLbl,
      @NonNull ImageView photoDetailViewPagerItemImg,
      @NonNull RelativeLayout photoDetailViewPagerItemInfoLayout,
      @NonNull TextView photoDetailViewPagerItemTitleLbl, @NonNull ImageView shareBtn) {
    this.rootView = rootView;
    this.photoDetailViewPagerItemAlbumTitleLbl = photoDetailViewPagerItemAlbumTitleLbl;
    this.photoDetailViewPagerItemDescLbl = photoDetailViewPagerItemDescLbl;
    this.photoDetailViewPagerItemDescLessLbl = photoDetailViewPagerItemDescLessLbl;
    this.photoDetailViewPagerItemDescMoreLbl = photoDetailViewPagerItemDescMoreLbl;
    this.photoDetailViewPagerItemImg = photoDetailViewPagerItemImg;
    this.photoDetailViewPagerItemInfoLayout = photoDetailViewPagerItemInfoLayout;
    this.photoDetailViewPagerItemTitleLbl = photoDetailViewPagerItemTitleLbl;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoDetailViewPagerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, so no layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoDetailViewPagerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off; a given parent only shapes the root's layout params, and
    // addView below attaches it if asked.
    View root = inflater.inflate(R.layout.photo_detail_view_pager_item_view, parent, false);
    // attachToParent true with a null parent fails here with a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoDetailViewPagerItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the id it searched for.
    missingId: {
      id = R.id.photo_detail_view_pager_item_album_title_lbl;
      TextView photoDetailViewPagerItemAlbumTitleLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (photoDetailViewPagerItemAlbumTitleLbl == null) {
        break missingId;
      }

      id = R.id.photo_detail_view_pager_item_desc_lbl;
      TextView photoDetailViewPagerItemDescLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (photoDetailViewPagerItemDescLbl == null) {
        break missingId;
      }

      id = R.id.photo_detail_view_pager_item_desc_less_lbl;
      TextView photoDetailViewPagerItemDescLessLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (photoDetailViewPagerItemDescLessLbl == null) {
        break missingId;
      }

      // If both the more label and the image are missing, this check breaks first, so the message
      // names photo_detail_view_pager_item_desc_more_lbl and the image is never looked up.
      id = R.id.photo_detail_view_pager_item_desc_more_lbl;
      TextView photoDetailViewPagerItemDescMoreLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (photoDetailViewPagerItemDescMoreLbl == null) {
        break missingId;
      }

      id = R.id.photo_detail_view_pager_item_img;
      ImageView photoDetailViewPagerItemImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (photoDetailViewPagerItemImg == null) {
        break missingId;
      }

      id = R.id.photo_detail_view_pager_item_info_layout;
      RelativeLayout photoDetailViewPagerItemInfoLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (photoDetailViewPagerItemInfoLayout == null) {
        break missingId;
      }

      id = R.id.photo_detail_view_pager_item_title_lbl;
      TextView photoDetailViewPagerItemTitleLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (photoDetailViewPagerItemTitleLbl == null) {
        break missingId;
      }

      id = R.id.share_btn;
      // A view under share_btn that is not an ImageView makes this cast throw ClassCastException
      // instead of the missing-id error.
      ImageView shareBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a ConstraintLayout.
      return new PhotoDetailViewPagerItemViewBinding((ConstraintLayout) rootView,
          photoDetailViewPagerItemAlbumTitleLbl, photoDetailViewPagerItemDescLbl,
          photoDetailViewPagerItemDescLessLbl, photoDetailViewPagerItemDescMoreLbl,
          photoDetailViewPagerItemImg, photoDetailViewPagerItemInfoLayout,
          photoDetailViewPagerItemTitleLbl, shareBtn);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
