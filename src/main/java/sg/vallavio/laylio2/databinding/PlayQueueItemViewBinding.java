/*
 * Wraps one inflated play_queue_item_view row and exposes typed fields for its fourteen identified
 * children: download controls and state images, a remove button, a drag handle, an image, title
 * and duration labels, and an EqualizerView. Instances come only from bind, which both inflate
 * overloads call after inflating. bind checks every child before the private constructor runs, so
 * each field is non-null for the life of the binding. The root must be a LinearLayout and is
 * returned from getRoot. Because the fields are public and final, callers read each row's views
 * directly without further findViewById calls.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import sg.vallavio.laylio2.R;

public final class PlayQueueItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton playQueueDownloadBtn;

  @NonNull
  public final ImageView playQueueDownloadDoneImg;

  @NonNull
  public final ImageView playQueueDownloadInProgressImg;

  @NonNull
  public final RelativeLayout playQueueDownloadLayout;

  @NonNull
  public final ProgressBar playQueueDownloadProgressBar;

  @NonNull
  public final ImageButton playQueueItemBtnRemove;

  @NonNull
  public final ImageView playQueueItemDragHandler;

  @NonNull
  public final TextView playQueueItemDurationLbl;

  @NonNull
  public final EqualizerView playQueueItemEqualizer;

  @NonNull
  public final RelativeLayout playQueueItemImageLayout;

  @NonNull
  public final ImageView playQueueItemImg;

  @NonNull
  public final RelativeLayout playQueueItemSelectorLayout;

  @NonNull
  public final LinearLayout playQueueItemTitleDescLayout;

  @NonNull
  public final TextView playQueueItemTitleLbl;

  /**
   * Private, so every instance has passed the null checks in bind before any field is stored.
   */
  private PlayQueueItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton playQueueDownloadBtn, @NonNull ImageView playQueueDownloadDoneImg,
      @NonNull ImageView playQueueDownloadInProgressImg,
      @NonNull RelativeLayout playQueueDownloadLayout,
      @NonNull ProgressBar playQueueDownloadProgressBar,
      @NonNull ImageButton playQueueItemBtnRemove, @NonNull ImageView playQueueItemDragHandler,
      @NonNull TextView playQueueItemDurationLbl, @NonNull EqualizerView playQueueItemEqualizer,
      @NonNull RelativeLayout playQueueItemImageLayout, @NonNull ImageView playQueueItemImg,
      @NonNull RelativeLayout playQueueItemSelectorLayout,
      @NonNull LinearLayout playQueueItemTitleDescLayout, @NonNull TextView playQueueItemTitleLbl) {
    this.rootView = rootView;
    this.playQueueDownloadBtn = playQueueDownloadBtn;
    this.playQueueDownloadDoneImg = playQueueDownloadDoneImg;
    this.playQueueDownloadInProgressImg = playQueueDownloadInProgressImg;
    this.playQueueDownloadLayout = playQueueDownloadLayout;
    this.playQueueDownloadProgressBar = playQueueDownloadProgressBar;
    this.playQueueItemBtnRemove = playQueueItemBtnRemove;
    this.playQueueItemDragHandler = playQueueItemDragHandler;
    this.playQueueItemDurationLbl = playQueueItemDurationLbl;
    this.playQueueItemEqualizer = playQueueItemEqualizer;
    this.playQueueItemImageLayout = playQueueItemImageLayout;
    this.playQueueItemImg = playQueueItemImg;
    this.playQueueItemSelectorLayout = playQueueItemSelectorLayout;
    this.playQueueItemTitleDescLayout = playQueueItemTitleDescLayout;
    this.playQueueItemTitleLbl = playQueueItemTitleLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayQueueItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so inflation cannot derive layout params from a container. Use the
    // three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayQueueItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent only to obtain matching layout params. attachToRoot stays
    // false because with true, inflate would return the parent itself, and bind would then search
    // and cast the parent instead of the row.
    View root = inflater.inflate(R.layout.play_queue_item_view, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayQueueItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in alphabetical order of resource name. When several children are missing, the
      // one reported is the alphabetically first, not necessarily the first in the layout. For
      // example, if both play_queue_item_img and play_queue_download_btn are absent, the message
      // names play_queue_download_btn, because id still holds that value when the block breaks.
      id = R.id.play_queue_download_btn;
      ImageButton playQueueDownloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (playQueueDownloadBtn == null) {
        break missingId;
      }

      id = R.id.play_queue_download_done_img;
      ImageView playQueueDownloadDoneImg = ViewBindings.findChildViewById(rootView, id);
      if (playQueueDownloadDoneImg == null) {
        break missingId;
      }

      id = R.id.play_queue_download_in_progress_img;
      ImageView playQueueDownloadInProgressImg = ViewBindings.findChildViewById(rootView, id);
      if (playQueueDownloadInProgressImg == null) {
        break missingId;
      }

      id = R.id.play_queue_download_layout;
      RelativeLayout playQueueDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (playQueueDownloadLayout == null) {
        break missingId;
      }

      id = R.id.play_queue_download_progress_bar;
      ProgressBar playQueueDownloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (playQueueDownloadProgressBar == null) {
        break missingId;
      }

      id = R.id.play_queue_item_btn_remove;
      ImageButton playQueueItemBtnRemove = ViewBindings.findChildViewById(rootView, id);
      if (playQueueItemBtnRemove == null) {
        break missingId;
      }

      id = R.id.play_queue_item_drag_handler;
      ImageView playQueueItemDragHandler = ViewBindings.findChildViewById(rootView, id);
      if (playQueueItemDragHandler == null) {
        break missingId;
      }

      id = R.id.play_queue_item_duration_lbl;
      TextView playQueueItemDurationLbl = ViewBindings.findChildViewById(rootView, id);
      if (playQueueItemDurationLbl == null) {
        break missingId;
      }

      id = R.id.play_queue_item_equalizer;
      // findChildViewById is generic, so assigning its result to EqualizerView inserts a cast. If
      // the view under this id is of another class, bind fails here with a ClassCastException
      // rather than with the missing-view message.
      EqualizerView playQueueItemEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (playQueueItemEqualizer == null) {
        break missingId;
      }

      id = R.id.play_queue_item_image_layout;
      RelativeLayout playQueueItemImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (playQueueItemImageLayout == null) {
        break missingId;
      }

      id = R.id.play_queue_item_img;
      ImageView playQueueItemImg = ViewBindings.findChildViewById(rootView, id);
      if (playQueueItemImg == null) {
        break missingId;
      }

      id = R.id.play_queue_item_selector_layout;
      RelativeLayout playQueueItemSelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (playQueueItemSelectorLayout == null) {
        break missingId;
      }

      id = R.id.play_queue_item_title_desc_layout;
      LinearLayout playQueueItemTitleDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (playQueueItemTitleDescLayout == null) {
        break missingId;
      }

      id = R.id.play_queue_item_title_lbl;
      TextView playQueueItemTitleLbl = ViewBindings.findChildViewById(rootView, id);
      if (playQueueItemTitleLbl == null) {
        break missingId;
      }

      // All fourteen lookups succeeded. The cast requires the layout root to be a LinearLayout,
      // otherwise a ClassCastException is thrown here.
      return new PlayQueueItemViewBinding((LinearLayout) rootView, playQueueDownloadBtn,
          playQueueDownloadDoneImg, playQueueDownloadInProgressImg, playQueueDownloadLayout,
          playQueueDownloadProgressBar, playQueueItemBtnRemove, playQueueItemDragHandler,
          playQueueItemDurationLbl, playQueueItemEqualizer, playQueueItemImageLayout,
          playQueueItemImg, playQueueItemSelectorLayout, playQueueItemTitleDescLayout,
          playQueueItemTitleLbl);
    }
    // Only a break reaches this line. id then holds the last id tried, and getResourceName renders
    // it as package:id/entry, so a missing play_queue_item_title_lbl produces a message ending in
    // id/play_queue_item_title_lbl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
