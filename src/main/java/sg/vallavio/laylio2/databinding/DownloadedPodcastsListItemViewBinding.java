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

import es.claucookie.miniequalizerlibrary.EqualizerView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class DownloadedPodcastsListItemViewBinding {
  /**
   * The item's top RelativeLayout, returned by getRoot. Unlike the other fields, it is not found
   * by id but is the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView downloadInProgressImg;

  @NonNull
  public final ImageButton downloadedMenuMoreBtn;

  @NonNull
  public final ImageView downloadedPodcastImage;

  @NonNull
  public final TextView downloadedPodcastTitle;

  @NonNull
  public final EqualizerView equalizer;

  @NonNull
  public final RelativeLayout imageEqualizedLayout;

  @NonNull
  public final RelativeLayout menuDownloadLayout;

  @NonNull
  public final RelativeLayout playlistMenuLayout;

  @NonNull
  public final ImageButton removeDownloadedBtn;

  /**
   * Private. Each argument reaches it only after bind's null checks, so all nine public fields are
   * non-null for the life of the binding.
   */
  private DownloadedPodcastsListItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView downloadInProgressImg, @NonNull ImageButton downloadedMenuMoreBtn,
      @NonNull ImageView downloadedPodcastImage, @NonNull TextView downloadedPodcastTitle,
      @NonNull EqualizerView equalizer, @NonNull RelativeLayout imageEqualizedLayout,
      @NonNull RelativeLayout menuDownloadLayout, @NonNull RelativeLayout playlistMenuLayout,
      @NonNull ImageButton removeDownloadedBtn) {
    this.rootView = rootView;
    this.downloadInProgressImg = downloadInProgressImg;
    this.downloadedMenuMoreBtn = downloadedMenuMoreBtn;
    this.downloadedPodcastImage = downloadedPodcastImage;
    this.downloadedPodcastTitle = downloadedPodcastTitle;
    this.equalizer = equalizer;
    this.imageEqualizedLayout = imageEqualizedLayout;
    this.menuDownloadLayout = menuDownloadLayout;
    this.playlistMenuLayout = playlistMenuLayout;
    this.removeDownloadedBtn = removeDownloadedBtn;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadedPodcastsListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false, so the null
    // parent is never passed to addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadedPodcastsListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the item root, not parent. Attaching is done
    // separately by addView when asked.
    View root = inflater.inflate(R.layout.downloaded_podcasts_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadedPodcastsListItemViewBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    missingId: {
      id = R.id.download_in_progress_img;
      // Lookups stop at the first null. With download_in_progress_img absent, none of the other
      // eight ids is searched and id keeps that value for the error.
      ImageView downloadInProgressImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadInProgressImg == null) {
        break missingId;
      }

      id = R.id.downloaded_menu_more_btn;
      ImageButton downloadedMenuMoreBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (downloadedMenuMoreBtn == null) {
        break missingId;
      }

      id = R.id.downloaded_podcast_image;
      ImageView downloadedPodcastImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadedPodcastImage == null) {
        break missingId;
      }

      id = R.id.downloaded_podcast_title;
      TextView downloadedPodcastTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadedPodcastTitle == null) {
        break missingId;
      }

      id = R.id.equalizer;
      // EqualizerView comes from the miniequalizer library, so the view with this id must be of
      // that class or the cast throws ClassCastException.
      EqualizerView equalizer = (EqualizerView) ViewBindings.findChildViewById(rootView, id);
      if (equalizer == null) {
        break missingId;
      }

      id = R.id.image_equalized_layout;
      RelativeLayout imageEqualizedLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageEqualizedLayout == null) {
        break missingId;
      }

      id = R.id.menu_download_layout;
      RelativeLayout menuDownloadLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuDownloadLayout == null) {
        break missingId;
      }

      id = R.id.playlist_menu_layout;
      RelativeLayout playlistMenuLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (playlistMenuLayout == null) {
        break missingId;
      }

      id = R.id.remove_downloaded_btn;
      ImageButton removeDownloadedBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (removeDownloadedBtn == null) {
        break missingId;
      }

      // The root cast runs last, after all children are found, so a root that is not a
      // RelativeLayout throws ClassCastException only once the lookups pass.
      return new DownloadedPodcastsListItemViewBinding((RelativeLayout) rootView,
          downloadInProgressImg, downloadedMenuMoreBtn, downloadedPodcastImage,
          downloadedPodcastTitle, equalizer, imageEqualizedLayout, menuDownloadLayout,
          playlistMenuLayout, removeDownloadedBtn);
    }
    // Reached only via break missingId. getResourceName turns the int id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
