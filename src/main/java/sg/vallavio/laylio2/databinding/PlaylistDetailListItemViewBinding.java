/*
 * Binds the playlist_detail_list_item_view layout, whose ConstraintLayout root holds ten
 * identified children. They are a download button with its done and in-progress images and their
 * container, a more button and label, an EqualizerView, and title, description and duration
 * labels. Creation goes from either inflate overload through bind, which verifies each child
 * before the private constructor stores it, so a returned binding has no null fields. A missing
 * child ends bind with a NullPointerException naming that child's resource.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import sg.vallavio.laylio2.R;

public final class PlaylistDetailListItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout downloadButtonLayout;

  @NonNull
  public final EqualizerView equalizer;

  @NonNull
  public final ImageButton menuDownloadBtn;

  @NonNull
  public final ImageView menuDownloadDoneImg;

  @NonNull
  public final ImageView menuDownloadInProgressImg;

  @NonNull
  public final ImageView menuMoreBtn;

  @NonNull
  public final TextView moreLbl;

  @NonNull
  public final TextView playlistDetailItemDescLbl;

  @NonNull
  public final TextView playlistDetailItemDurationLbl;

  @NonNull
  public final TextView playlistDetailItemTitleLbl;

  private PlaylistDetailListItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout downloadButtonLayout, @NonNull EqualizerView equalizer,
      @NonNull ImageButton menuDownloadBtn, @NonNull ImageView menuDownloadDoneImg,
      @NonNull ImageView menuDownloadInProgressImg, @NonNull ImageView menuMoreBtn,
      @NonNull TextView moreLbl, @NonNull TextView playlistDetailItemDescLbl,
      @NonNull TextView playlistDetailItemDurationLbl, @NonNull TextView playlistDetailItemTitleLbl) {
    this.rootView = rootView;
    this.downloadButtonLayout = downloadButtonLayout;
    this.equalizer = equalizer;
    this.menuDownloadBtn = menuDownloadBtn;
    this.menuDownloadDoneImg = menuDownloadDoneImg;
    this.menuDownloadInProgressImg = menuDownloadInProgressImg;
    this.menuMoreBtn = menuMoreBtn;
    this.moreLbl = moreLbl;
    this.playlistDetailItemDescLbl = playlistDetailItemDescLbl;
    this.playlistDetailItemDurationLbl = playlistDetailItemDurationLbl;
    this.playlistDetailItemTitleLbl = playlistDetailItemTitleLbl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistDetailListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from any container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistDetailListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by inflate, so root stays the inflated item.
    // Passing true would make inflate return the parent, which bind would then try to treat as
    // this layout.
    View root = inflater.inflate(R.layout.playlist_detail_list_item_view, parent, false);
    if (attachToParent) {
      // Calls addView on parent, so parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistDetailListItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Children are checked in alphabetical order of resource name, and id is updated before each
      // lookup. The first failing lookup in that order therefore decides which name the error
      // reports.
      id = R.id.download_button_layout;
      RelativeLayout downloadButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadButtonLayout == null) {
        break missingId;
      }

      id = R.id.equalizer;
      // The generic result is cast to EqualizerView on assignment. A view of another class under
      // this id makes bind throw ClassCastException here instead of the missing-view error.
      EqualizerView equalizer = ViewBindings.findChildViewById(rootView, id);
      if (equalizer == null) {
        break missingId;
      }

      id = R.id.menu_download_btn;
      ImageButton menuDownloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuDownloadBtn == null) {
        break missingId;
      }

      id = R.id.menu_download_done_img;
      ImageView menuDownloadDoneImg = ViewBindings.findChildViewById(rootView, id);
      if (menuDownloadDoneImg == null) {
        break missingId;
      }

      id = R.id.menu_download_in_progress_img;
      ImageView menuDownloadInProgressImg = ViewBindings.findChildViewById(rootView, id);
      if (menuDownloadInProgressImg == null) {
        break missingId;
      }

      id = R.id.menu_more_btn;
      ImageView menuMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuMoreBtn == null) {
        break missingId;
      }

      id = R.id.more_lbl;
      TextView moreLbl = ViewBindings.findChildViewById(rootView, id);
      if (moreLbl == null) {
        break missingId;
      }

      id = R.id.playlist_detail_item_desc_lbl;
      TextView playlistDetailItemDescLbl = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailItemDescLbl == null) {
        break missingId;
      }

      id = R.id.playlist_detail_item_duration_lbl;
      TextView playlistDetailItemDurationLbl = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailItemDurationLbl == null) {
        break missingId;
      }

      id = R.id.playlist_detail_item_title_lbl;
      TextView playlistDetailItemTitleLbl = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailItemTitleLbl == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The cast requires the inflated root to be
      // a ConstraintLayout.
      return new PlaylistDetailListItemViewBinding((ConstraintLayout) rootView, downloadButtonLayout,
          equalizer, menuDownloadBtn, menuDownloadDoneImg, menuDownloadInProgressImg, menuMoreBtn,
          moreLbl, playlistDetailItemDescLbl, playlistDetailItemDurationLbl,
          playlistDetailItemTitleLbl);
    }
    // Only a break leads here. If menu_more_btn is missing, id equals R.id.menu_more_btn, and the
    // message ends with id/menu_more_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
