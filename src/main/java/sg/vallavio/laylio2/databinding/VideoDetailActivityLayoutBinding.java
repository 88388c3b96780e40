/*
 * Binds the video_detail_activity_layout resource: a LinearLayout root with a platform Toolbar,
 * title and description labels, and a YouTubePlayerView. inflate builds the tree and passes it to
 * bind. bind finds the four children in a fixed order and builds the binding only if none is
 * missing.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.youtube.player.YouTubePlayerView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class VideoDetailActivityLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is android.widget.Toolbar, not the AndroidX one. The view in the layout must be of this
   * class for the assignment in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView videoDescriptionLbl;

  @NonNull
  public final TextView videoTitleLbl;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private VideoDetailActivityLayoutBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView videoDescriptionLbl, @NonNull TextView videoTitleLbl,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.videoDescriptionLbl = videoDescriptionLbl;
    this.videoTitleLbl = videoTitleLbl;
    this.youtubePlayerView = youtubePlayerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_detail_activity_layout, parent, false);
    // Requires a non-null parent when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailActivityLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_description_lbl;
      TextView videoDescriptionLbl = ViewBindings.findChildViewById(rootView, id);
      if (videoDescriptionLbl == null) {
        break missingId;
      }

      id = R.id.video_title_lbl;
      TextView videoTitleLbl = ViewBindings.findChildViewById(rootView, id);
      if (videoTitleLbl == null) {
        break missingId;
      }

      // Checked last, so it is reported only when the toolbar and both labels were found.
      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new VideoDetailActivityLayoutBinding((LinearLayout) rootView, toolbar,
          videoDescriptionLbl, videoTitleLbl, youtubePlayerView);
    }
    // For example, a layout lacking video_title_lbl but holding the toolbar and description leaves
    // id as R.id.video_title_lbl here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
