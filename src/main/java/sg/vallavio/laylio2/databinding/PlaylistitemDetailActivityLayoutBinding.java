/*
 * Holds typed references to the views of the playlist item detail layout that bind looks up, so
 * screen code reads fields instead of repeating id lookups. Callers either inflate the layout
 * through an inflate method or pass an already inflated tree to bind. Both paths end in bind,
 * which finds each required view, wraps the sliding frame in its own binding and only then calls
 * the private constructor. An instance therefore exists only when every looked-up view was found.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class PlaylistitemDetailActivityLayoutBinding {
  /**
   * The top of the tree that was handed to bind, kept private and reached only through getRoot and
   * getRootLayout.
   */
  private final ConstraintLayout rootView;

  public final ImageView backBtn;

  public final ConstraintLayout btnLayout;

  public final ConstraintLayout buttonIconLayout;

  public final TextView dateLbl;

  /**
   * Kept as a plain View, so bind accepts any view class under the divider id without a cast.
   */
  public final View divider;

  public final ImageView downloadBtn;

  public final ImageView downloadDoneImg;

  public final ConstraintLayout downloadIconsLayout;

  public final ImageView downloadInProgressImg;

  public final TextView durationLbl;

  public final Guideline guideLine;

  public final ImageView menuMoreBtn;

  public final ImageView pauseBtn;

  public final ImageView playBtn;

  public final TextView playlistItemDescLbl;

  /**
   * Stored as a nested binding rather than a View, so callers go through SlidingFrameBinding to
   * reach what the frame contains.
   */
  public final SlidingFrameBinding playlistItemDetailSlidingFrame;

  public final ImageView playlistItemImg;

  public final CardView playlistItemImgCardview;

  public final TextView playlistItemTitleLbl;

  public final TextView playlistTitleLbl;

  public final ProgressBar progressCircular;

  /**
   * Only bind calls this, after every lookup succeeded. The parameter order must match the
   * argument list in bind exactly: many neighbours share a type (ImageView, TextView), so a swap
   * would still compile and wire the wrong view.
   */
  private PlaylistitemDetailActivityLayoutBinding(ConstraintLayout rootView,
      ImageView backBtn, ConstraintLayout btnLayout,
      ConstraintLayout buttonIconLayout, TextView dateLbl,
      View divider, ImageView downloadBtn, ImageView downloadDoneImg,
      ConstraintLayout downloadIconsLayout, ImageView downloadInProgressImg,
      TextView durationLbl, Guideline guideLine, ImageView menuMoreBtn,
      ImageView pauseBtn, ImageView playBtn, TextView playlistItemDescLbl,
      SlidingFrameBinding playlistItemDetailSlidingFrame, ImageView playlistItemImg,
      CardView playlistItemImgCardview, TextView playlistItemTitleLbl,
      TextView playlistTitleLbl, ProgressBar progressCircular) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnLayout = btnLayout;
    this.buttonIconLayout = buttonIconLayout;
    this.dateLbl = dateLbl;
    this.divider = divider;
    this.downloadBtn = downloadBtn;
    this.downloadDoneImg = downloadDoneImg;
    this.downloadIconsLayout = downloadIconsLayout;
    this.downloadInProgressImg = downloadInProgressImg;
    this.durationLbl = durationLbl;
    this.guideLine = guideLine;
    this.menuMoreBtn = menuMoreBtn;
    this.pauseBtn = pauseBtn;
    this.playBtn = playBtn;
    this.playlistItemDescLbl = playlistItemDescLbl;
    this.playlistItemDetailSlidingFrame = playlistItemDetailSlidingFrame;
    this.playlistItemImg = playlistItemImg;
    this.playlistItemImgCardview = playlistItemImgCardview;
    this.playlistItemTitleLbl = playlistItemTitleLbl;
    this.playlistTitleLbl = playlistTitleLbl;
    this.progressCircular = progressCircular;
  }

  /**
   * Returns the same object as getRootLayout, widened to View for callers that need nothing more.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is left detached and its layout parameters are not resolved
   * against any container.
   */
  public static PlaylistitemDetailActivityLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaylistitemDetailActivityLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for that container. The
    // inflater is always told not to attach, because attaching is done separately below.
    View root = inflater.inflate(R.layout.playlistitem_detail_activity_layout, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and stops at the first one not found. For example, if back_btn and
   * btn_layout exist but button_icon_layout does not, the break leaves id at button_icon_layout
   * and the message names that entry. A view of the wrong class under an expected id fails its
   * cast with ClassCastException instead.
   */
  public static PlaylistitemDetailActivityLayoutBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      ConstraintLayout btnLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.button_icon_layout;
      ConstraintLayout buttonIconLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonIconLayout == null) {
        break missingId;
      }

      id = R.id.date_lbl;
      TextView dateLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateLbl == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.download_btn;
      ImageView downloadBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.download_done_img;
      ImageView downloadDoneImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadDoneImg == null) {
        break missingId;
      }

      id = R.id.download_icons_layout;
      ConstraintLayout downloadIconsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (downloadIconsLayout == null) {
        break missingId;
      }

      id = R.id.download_in_progress_img;
      ImageView downloadInProgressImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadInProgressImg == null) {
        break missingId;
      }

      id = R.id.duration_lbl;
      TextView durationLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (durationLbl == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.menu_more_btn;
      ImageView menuMoreBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuMoreBtn == null) {
        break missingId;
      }

      id = R.id.pause_btn;
      ImageView pauseBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pauseBtn == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.playlist_item_desc_lbl;
      TextView playlistItemDescLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playlistItemDescLbl == null) {
        break missingId;
      }

      id = R.id.playlist_item_detail_sliding_frame;
      // Fetched as a plain View and null-checked like the others, so a missing frame is reported
      // under this id before any nested binding is attempted.
      View playlistItemDetailSlidingFrame = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemDetailSlidingFrame == null) {
        break missingId;
      }
      // This nested bind runs before playlist_item_img and the later ids are looked up.
      SlidingFrameBinding binding_playlistItemDetailSlidingFrame = SlidingFrameBinding.bind(playlistItemDetailSlidingFrame);

      id = R.id.playlist_item_img;
      ImageView playlistItemImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playlistItemImg == null) {
        break missingId;
      }

      id = R.id.playlist_item_img_cardview;
      CardView playlistItemImgCardview = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (playlistItemImgCardview == null) {
        break missingId;
      }

      id = R.id.playlist_item_title_lbl;
      TextView playlistItemTitleLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playlistItemTitleLbl == null) {
        break missingId;
      }

      id = R.id.playlist_title_lbl;
      TextView playlistTitleLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playlistTitleLbl == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after all children were found. The nested
      // binding, not the raw frame view, is what gets stored.
      return new PlaylistitemDetailActivityLayoutBinding((ConstraintLayout) rootView, backBtn,
          btnLayout, buttonIconLayout, dateLbl, divider, downloadBtn, downloadDoneImg,
          downloadIconsLayout, downloadInProgressImg, durationLbl, guideLine, menuMoreBtn, pauseBtn,
          playBtn, playlistItemDescLbl, binding_playlistItemDetailSlidingFrame, playlistItemImg,
          playlistItemImgCardview, playlistItemTitleLbl, playlistTitleLbl, progressCircular);
    }
    // id still holds the value from the failed lookup; getResourceName turns it into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
