package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ui.PlayerView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class ExoplayerActivityLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView videoDescriptionLbl;

  @NonNull
  public final TextView videoTitleLbl;

  /**
   * Private, so a binding exists only through bind, after all five views have been found.
   */
  private ExoplayerActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PlayerView playerView, @NonNull ImageView shareBtn, @NonNull Toolbar toolbar,
      @NonNull TextView videoDescriptionLbl, @NonNull TextView videoTitleLbl) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.shareBtn = shareBtn;
    this.toolbar = toolbar;
    this.videoDescriptionLbl = videoDescriptionLbl;
    this.videoTitleLbl = videoTitleLbl;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoplayerActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoplayerActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the LinearLayout rather than parent. addView
    // attaches it only when attachToParent is true, and requires parent non-null.
    View root = inflater.inflate(R.layout.exoplayer_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoplayerActivityLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    missingId: {
      // For example, with toolbar missing but player_view and share_btn present, the third check
      // breaks and the message names toolbar; the two video ids are never looked up.
      id = R.id.player_view;
      // The cast expects the PlayerView class from ExoPlayer's UI module; a different view class
      // with this id throws ClassCastException.
      PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_description_lbl;
      TextView videoDescriptionLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoDescriptionLbl == null) {
        break missingId;
      }

      id = R.id.video_title_lbl;
      TextView videoTitleLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoTitleLbl == null) {
        break missingId;
      }

      return new ExoplayerActivityLayoutBinding((LinearLayout) rootView, playerView, shareBtn,
          toolbar, videoDescriptionLbl, videoTitleLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means bind never returns a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
