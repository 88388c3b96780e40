package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class DownloadListActivityLayoutBinding {
  /**
   * Kept private and exposed through getRoot. It is the view passed to bind, not one found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final CardView backBtnCardview;

  @NonNull
  public final ImageView backgroundColor;

  @NonNull
  public final ImageView backgroundImg;

  @NonNull
  public final Toolbar downloadedPodcastToolbar;

  @NonNull
  public final RecyclerView downloadedPodcastsList;

  @NonNull
  public final LinearLayout playQueueListActivityContentLayout;

  private DownloadListActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backBtn, @NonNull CardView backBtnCardview,
      @NonNull ImageView backgroundColor, @NonNull ImageView backgroundImg,
      @NonNull Toolbar downloadedPodcastToolbar, @NonNull RecyclerView downloadedPodcastsList,
      @NonNull LinearLayout playQueueListActivityContentLayout) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backBtnCardview = backBtnCardview;
    this.backgroundColor = backgroundColor;
    this.backgroundImg = backgroundImg;
    this.downloadedPodcastToolbar = downloadedPodcastToolbar;
    this.downloadedPodcastsList = downloadedPodcastsList;
    this.playQueueListActivityContentLayout = playQueueListActivityContentLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadListActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no ViewGroup to build params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadListActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent generate the root's layout params while
    // still returning the root itself. addView below attaches it only on request, and needs parent
    // non-null.
    View root = inflater.inflate(R.layout.download_list_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadListActivityLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    missingId: {
      id = R.id.back_btn;
      // findChildViewById returns null when the id is absent under rootView. The cast of a null
      // result passes, so the null test that follows is what catches it.
      ImageView backBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.back_btn_cardview;
      CardView backBtnCardview = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (backBtnCardview == null) {
        break missingId;
      }

      id = R.id.background_color;
      ImageView backgroundColor = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundColor == null) {
        break missingId;
      }

      id = R.id.background_img;
      ImageView backgroundImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImg == null) {
        break missingId;
      }

      id = R.id.downloaded_podcast_toolbar;
      Toolbar downloadedPodcastToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (downloadedPodcastToolbar == null) {
        break missingId;
      }

      id = R.id.downloaded_podcasts_list;
      RecyclerView downloadedPodcastsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (downloadedPodcastsList == null) {
        break missingId;
      }

      id = R.id.play_queue_list_activity_content_layout;
      // A view with the right id but another class fails this cast with ClassCastException rather
      // than the missing-view error.
      LinearLayout playQueueListActivityContentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playQueueListActivityContentLayout == null) {
        break missingId;
      }

      return new DownloadListActivityLayoutBinding((RelativeLayout) rootView, backBtn,
          backBtnCardview, backgroundColor, backgroundImg, downloadedPodcastToolbar,
          downloadedPodcastsList, playQueueListActivityContentLayout);
    }
    // id still holds the value set just before the failed lookup. For example, it is
    // downloaded_podcast_toolbar when the toolbar is absent but the earlier four views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
