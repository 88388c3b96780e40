/*
 * Holds typed references to the views of the sliding_frame layout, so callers reach each view
 * through a field instead of looking it up by ID. A caller either inflates the layout through one
 * of the inflate overloads or passes an already-inflated root to bind, and both paths end in bind.
 * bind looks up every required ID under the root and throws as soon as one is absent. Only when
 * all lookups succeed does it call the private constructor, which stores the references in final
 * fields, so a built instance never holds a null view. The class keeps no other state and neither
 * registers listeners nor changes the views it holds.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import sg.vallavio.laylio2.R;

/**
 * Final and with a private constructor, so the static inflate and bind methods are the only way to
 * obtain an instance. Each call to bind creates a new object, so binding the same root twice
 * yields two instances that refer to the same view objects.
 */
public final class SlidingFrameBinding {
  /**
   * Private and exposed only through getRoot. It is typed CoordinatorLayout because bind casts the
   * root to that type, and the cast succeeds only when the layout's top element is a
   * CoordinatorLayout or a subclass of it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout listeningToLayout;

  @NonNull
  public final CardView miniPlayerAlbumartCardview;

  @NonNull
  public final TextView miniPlayerArtistLbl;

  @NonNull
  public final RelativeLayout miniPlayerButtonsLayout;

  @NonNull
  public final ImageView miniPlayerImgAlbumart;

  @NonNull
  public final RelativeLayout miniPlayerLayout;

  @NonNull
  public final ProgressBar miniPlayerLoadingCircle;

  @NonNull
  public final ImageButton miniPlayerMenuBtn;

  @NonNull
  public final RelativeLayout miniPlayerMetadataLayout;

  @NonNull
  public final ImageButton miniPlayerPodcastBtnPause;

  @NonNull
  public final ImageButton miniPlayerPodcastBtnPlay;

  @NonNull
  public final ImageButton miniPlayerPodcastCastBtnPause;

  @NonNull
  public final ImageButton miniPlayerPodcastCastBtnPlay;

  @NonNull
  public final ImageButton miniPlayerStreamBtnPlay;

  @NonNull
  public final ImageButton miniPlayerStreamBtnStop;

  @NonNull
  public final ImageButton miniPlayerStreamCastBtnPlay;

  @NonNull
  public final ImageButton miniPlayerStreamCastBtnStop;

  @NonNull
  public final TextView miniPlayerTrackLbl;

  @NonNull
  public final CardView playerAlbumartCardView;

  @NonNull
  public final RelativeLayout playerButtonLayout;

  @NonNull
  public final ImageView playerImgAlbumart;

  @NonNull
  public final ImageView playerImgBackground;

  @NonNull
  public final TextView playerLblListeningTo;

  @NonNull
  public final TextView playerLblListeningToTitle;

  @NonNull
  public final TextView playerLblMainTitle;

  @NonNull
  public final TextView playerLblSubTitle;

  @NonNull
  public final ProgressBar playerLoadingCircle;

  @NonNull
  public final ImageButton playerPlayQueueBtnView;

  @NonNull
  public final ImageButton playerPodcastBtnBackward;

  @NonNull
  public final ImageButton playerPodcastBtnForward;

  @NonNull
  public final ImageButton playerPodcastBtnPause;

  @NonNull
  public final ImageButton playerPodcastBtnPlay;

  @NonNull
  public final ImageButton playerPodcastCastBtnPause;

  @NonNull
  public final ImageButton playerPodcastCastBtnPlay;

  @NonNull
  public final ImageButton playerStreamBtnPlay;

  @NonNull
  public final ImageButton playerStreamBtnStop;

  @NonNull
  public final ImageButton playerStreamCastBtnPlay;

  @NonNull
  public final ImageButton playerStreamCastBtnStop;

  @NonNull
  public final Toolbar playerToolbar;

  @NonNull
  public final ImageView playerToolbarLogoImg;

  @NonNull
  public final SeekBar podcastScrubber;

  @NonNull
  public final RelativeLayout podcastScrubberLayout;

  @NonNull
  public final TextView podcastScrubberLblEnd;

  @NonNull
  public final TextView podcastScrubberLblStart;

  @NonNull
  public final TextView podcastScrubberUserDraggedLblStart;

  @NonNull
  public final FrameLayout slidingPlayerPanelFrame;

  @NonNull
  public final AppBarLayout toolbarLayout;

  /**
   * Private, so no caller can build a binding from views that were not checked by bind. The root
   * comes first, then each view in the same order as the fields. The constructor does no checks of
   * its own and relies on bind having rejected nulls.
   */
  private SlidingFrameBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout listeningToLayout, @NonNull CardView miniPlayerAlbumartCardview,
      @NonNull TextView miniPlayerArtistLbl, @NonNull RelativeLayout miniPlayerButtonsLayout,
      @NonNull ImageView miniPlayerImgAlbumart, @NonNull RelativeLayout miniPlayerLayout,
      @NonNull ProgressBar miniPlayerLoadingCircle, @NonNull ImageButton miniPlayerMenuBtn,
      @NonNull RelativeLayout miniPlayerMetadataLayout,
      @NonNull ImageButton miniPlayerPodcastBtnPause,
      @NonNull ImageButton miniPlayerPodcastBtnPlay,
      @NonNull ImageButton miniPlayerPodcastCastBtnPause,
      @NonNull ImageButton miniPlayerPodcastCastBtnPlay,
      @NonNull ImageButton miniPlayerStreamBtnPlay, @NonNull ImageButton miniPlayerStreamBtnStop,
      @NonNull ImageButton miniPlayerStreamCastBtnPlay,
      @NonNull ImageButton miniPlayerStreamCastBtnStop, @NonNull TextView miniPlayerTrackLbl,
      @NonNull CardView playerAlbumartCardView, @NonNull RelativeLayout playerButtonLayout,
      @NonNull ImageView playerImgAlbumart, @NonNull ImageView playerImgBackground,
      @NonNull TextView playerLblListeningTo, @NonNull TextView playerLblListeningToTitle,
      @NonNull TextView playerLblMainTitle, @NonNull TextView playerLblSubTitle,
      @NonNull ProgressBar playerLoadingCircle, @NonNull ImageButton playerPlayQueueBtnView,
      @NonNull ImageButton playerPodcastBtnBackward,
      @NonNull ImageButton playerPodcastBtnForward, @NonNull ImageButton playerPodcastBtnPause,
      @NonNull ImageButton playerPodcastBtnPlay, @NonNull ImageButton playerPodcastCastBtnPause,
      @NonNull ImageButton playerPodcastCastBtnPlay, @NonNull ImageButton playerStreamBtnPlay,
      @NonNull ImageButton playerStreamBtnStop, @NonNull ImageButton playerStreamCastBtnPlay,
      @NonNull ImageButton playerStreamCastBtnStop, @NonNull Toolbar playerToolbar,
      @NonNull ImageView playerToolbarLogoImg, @NonNull SeekBar podcastScrubber,
      @NonNull RelativeLayout podcastScrubberLayout, @NonNull TextView podcastScrubberLblEnd,
      @NonNull TextView podcastScrubberLblStart,
      @NonNull TextView podcastScrubberUserDraggedLblStart,
      @NonNull FrameLayout slidingPlayerPanelFrame, @NonNull AppBarLayout toolbarLayout) {
    this.rootView = rootView;
    this.listeningToLayout = listeningToLayout;
    this.miniPlayerAlbumartCardview = miniPlayerAlbumartCardview;
    this.miniPlayerArtistLbl = miniPlayerArtistLbl;
    this.miniPlayerButtonsLayout = miniPlayerButtonsLayout;
    this.miniPlayerImgAlbumart = miniPlayerImgAlbumart;
    this.miniPlayerLayout = miniPlayerLayout;
    this.miniPlayerLoadingCircle = miniPlayerLoadingCircle;
    this.miniPlayerMenuBtn = miniPlayerMenuBtn;
    this.miniPlayerMetadataLayout = miniPlayerMetadataLayout;
    this.miniPlayerPodcastBtnPause = miniPlayerPodcastBtnPause;
    this.miniPlayerPodcastBtnPlay = miniPlayerPodcastBtnPlay;
    this.miniPlayerPodcastCastBtnPause = miniPlayerPodcastCastBtnPause;
    this.miniPlayerPodcastCastBtnPlay = miniPlayerPodcastCastBtnPlay;
    this.miniPlayerStreamBtnPlay = miniPlayerStreamBtnPlay;
    this.miniPlayerStreamBtnStop = miniPlayerStreamBtnStop;
    this.miniPlayerStreamCastBtnPlay = miniPlayerStreamCastBtnPlay;
    this.miniPlayerStreamCastBtnStop = miniPlayerStreamCastBtnStop;
    this.miniPlayerTrackLbl = miniPlayerTrackLbl;
    this.playerAlbumartCardView = playerAlbumartCardView;
    this.playerButtonLayout = playerButtonLayout;
    this.playerImgAlbumart = playerImgAlbumart;
    this.playerImgBackground = playerImgBackground;
    this.playerLblListeningTo = playerLblListeningTo;
    this.playerLblListeningToTitle = playerLblListeningToTitle;
    this.playerLblMainTitle = playerLblMainTitle;
    this.playerLblSubTitle = playerLblSubTitle;
    this.playerLoadingCircle = playerLoadingCircle;
    this.playerPlayQueueBtnView = playerPlayQueueBtnView;
    this.playerPodcastBtnBackward = playerPodcastBtnBackward;
    this.playerPodcastBtnForward = playerPodcastBtnForward;
    this.playerPodcastBtnPause = playerPodcastBtnPause;
    this.playerPodcastBtnPlay = playerPodcastBtnPlay;
    this.playerPodcastCastBtnPause = playerPodcastCastBtnPause;
    this.playerPodcastCastBtnPlay = playerPodcastCastBtnPlay;
    this.playerStreamBtnPlay = playerStreamBtnPlay;
    this.playerStreamBtnStop = playerStreamBtnStop;
    this.playerStreamCastBtnPlay = playerStreamCastBtnPlay;
    this.playerStreamCastBtnStop = playerStreamCastBtnStop;
    this.playerToolbar = playerToolbar;
    this.playerToolbarLogoImg = playerToolbarLogoImg;
    this.podcastScrubber = podcastScrubber;
    this.podcastScrubberLayout = podcastScrubberLayout;
    this.podcastScrubberLblEnd = podcastScrubberLblEnd;
    this.podcastScrubberLblStart = podcastScrubberLblStart;
    this.podcastScrubberUserDraggedLblStart = podcastScrubberUserDraggedLblStart;
    this.slidingPlayerPanelFrame = slidingPlayerPanelFrame;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns the same view that was passed to bind. On the inflate path this is the freshly
   * inflated layout root, not the parent it may have been added to.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, the inflater has no container to
   * resolve the root's layout_ attributes against, so those attributes are not applied, and
   * nothing is attached.
   */
  @NonNull
  public static SlidingFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for two things: the inflater reads its layout parameters, and it is the target
   * of addView when attachToParent is true. When attachToParent is true, parent must be non-null,
   * or the addView call below throws NullPointerException.
   */
  @NonNull
  public static SlidingFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. With true, LayoutInflater would return the parent instead
    // of the new root, and bind would then search and cast the wrong view. Passing parent still
    // lets the root's layout_ attributes be resolved against it.
    View root = inflater.inflate(R.layout.sliding_frame, parent, false);
    // The view is attached before bind runs. If bind then throws, the root stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so they throw the same exceptions as bind.
    return bind(root);
  }

  /**
   * Accepts a root from any source, such as a view inflated elsewhere or one already on screen. It
   * throws NullPointerException naming the first missing ID. After every lookup succeeds, it
   * throws ClassCastException if the root is not a CoordinatorLayout.
   */
  @NonNull
  public static SlidingFrameBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the ID whose lookup
    // failed, for the message built after the block.
    int id;
    // A labelled block that serves as a single exit for failures. Each null check breaks out and
    // skips the return at the end of the block. Since the block ends in that return, the code
    // after it runs only when a view is missing.
    missingId: {
      // Lookups run in the order written, which is alphabetical by resource name. For example, if
      // both podcast_scrubber and toolbar_layout are absent, the break happens at podcast_scrubber
      // and the message names only that ID. Adding that view back then exposes toolbar_layout on
      // the next run.
      id = R.id.listening_to_layout;
      // The result type is inferred from the variable's declared type. If a view of another class
      // carries this ID, the assignment throws ClassCastException rather than yielding null, so a
      // type mismatch does not surface through the missing-ID message.
      LinearLayout listeningToLayout = ViewBindings.findChildViewById(rootView, id);
      // Null here means no view with this ID exists under the root. That ends the whole bind,
      // since every field of the binding is required.
      if (listeningToLayout == null) {
        break missingId;
      }

      id = R.id.mini_player_albumart_cardview;
      CardView miniPlayerAlbumartCardview = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerAlbumartCardview == null) {
        break missingId;
      }

      id = R.id.mini_player_artist_lbl;
      TextView miniPlayerArtistLbl = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerArtistLbl == null) {
        break missingId;
      }

      id = R.id.mini_player_buttons_layout;
      RelativeLayout miniPlayerButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerButtonsLayout == null) {
        break missingId;
      }

      id = R.id.mini_player_img_albumart;
      ImageView miniPlayerImgAlbumart = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerImgAlbumart == null) {
        break missingId;
      }

      // Containers are looked up the same way as the views they hold. The checks prove only that
      // each ID exists somewhere under the root, not that a child sits inside any particular
      // container.
      id = R.id.mini_player_layout;
      RelativeLayout miniPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerLayout == null) {
        break missingId;
      }

      id = R.id.mini_player_loading_circle;
      ProgressBar miniPlayerLoadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerLoadingCircle == null) {
        break missingId;
      }

      id = R.id.mini_player_menu_btn;
      ImageButton miniPlayerMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerMenuBtn == null) {
        break missingId;
      }

      id = R.id.mini_player_metadata_layout;
      RelativeLayout miniPlayerMetadataLayout = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerMetadataLayout == null) {
        break missingId;
      }

      // The pause and play views for each mode are separate IDs and each is required. Removing
      // either from the layout makes every bind of this layout throw, even if the other remains.
      id = R.id.mini_player_podcast_btn_pause;
      ImageButton miniPlayerPodcastBtnPause = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPodcastBtnPause == null) {
        break missingId;
      }

      id = R.id.mini_player_podcast_btn_play;
      ImageButton miniPlayerPodcastBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPodcastBtnPlay == null) {
        break missingId;
      }

      id = R.id.mini_player_podcast_cast_btn_pause;
      ImageButton miniPlayerPodcastCastBtnPause = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPodcastCastBtnPause == null) {
        break missingId;
      }

      id = R.id.mini_player_podcast_cast_btn_play;
      ImageButton miniPlayerPodcastCastBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPodcastCastBtnPlay == null) {
        break missingId;
      }

      // Each view gets its own lookup, including every cast play, stop and pause variant. A layout
      // variant that leaves out any of these IDs, for example for another screen size, fails here
      // rather than producing a partial binding.
      id = R.id.mini_player_stream_btn_play;
      ImageButton miniPlayerStreamBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerStreamBtnPlay == null) {
        break missingId;
      }

      id = R.id.mini_player_stream_btn_stop;
      ImageButton miniPlayerStreamBtnStop = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerStreamBtnStop == null) {
        break missingId;
      }

      id = R.id.mini_player_stream_cast_btn_play;
      ImageButton miniPlayerStreamCastBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerStreamCastBtnPlay == null) {
        break missingId;
      }

      id = R.id.mini_player_stream_cast_btn_stop;
      ImageButton miniPlayerStreamCastBtnStop = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerStreamCastBtnStop == null) {
        break missingId;
      }

      id = R.id.mini_player_track_lbl;
      TextView miniPlayerTrackLbl = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerTrackLbl == null) {
        break missingId;
      }

      // This ID is spelled card_view while the earlier one is cardview. R.id constants match the
      // layout's names exactly, so renaming either ID in the layout requires the same change here
      // and in the field.
      id = R.id.player_albumart_card_view;
      CardView playerAlbumartCardView = ViewBindings.findChildViewById(rootView, id);
      if (playerAlbumartCardView == null) {
        break missingId;
      }

      id = R.id.player_button_layout;
      RelativeLayout playerButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerButtonLayout == null) {
        break missingId;
      }

      id = R.id.player_img_albumart;
      ImageView playerImgAlbumart = ViewBindings.findChildViewById(rootView, id);
      if (playerImgAlbumart == null) {
        break missingId;
      }

      id = R.id.player_img_background;
      ImageView playerImgBackground = ViewBindings.findChildViewById(rootView, id);
      if (playerImgBackground == null) {
        break missingId;
      }

      id = R.id.player_lbl_listening_to;
      TextView playerLblListeningTo = ViewBindings.findChildViewById(rootView, id);
      if (playerLblListeningTo == null) {
        break missingId;
      }

      id = R.id.player_lbl_listening_to_title;
      TextView playerLblListeningToTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerLblListeningToTitle == null) {
        break missingId;
      }

      id = R.id.player_lbl_main_title;
      TextView playerLblMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerLblMainTitle == null) {
        break missingId;
      }

      id = R.id.player_lbl_sub_title;
      TextView playerLblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerLblSubTitle == null) {
        break missingId;
      }

      // The loading indicators are bound like any other view. The binding does not set their
      // visibility, so their initial state is whatever the layout declares.
      id = R.id.player_loading_circle;
      ProgressBar playerLoadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (playerLoadingCircle == null) {
        break missingId;
      }

      id = R.id.player_play_queue_btn_view;
      ImageButton playerPlayQueueBtnView = ViewBindings.findChildViewById(rootView, id);
      if (playerPlayQueueBtnView == null) {
        break missingId;
      }

      id = R.id.player_podcast_btn_backward;
      ImageButton playerPodcastBtnBackward = ViewBindings.findChildViewById(rootView, id);
      if (playerPodcastBtnBackward == null) {
        break missingId;
      }

      id = R.id.player_podcast_btn_forward;
      ImageButton playerPodcastBtnForward = ViewBindings.findChildViewById(rootView, id);
      if (playerPodcastBtnForward == null) {
        break missingId;
      }

      id = R.id.player_podcast_btn_pause;
      ImageButton playerPodcastBtnPause = ViewBindings.findChildViewById(rootView, id);
      if (playerPodcastBtnPause == null) {
        break missingId;
      }

      id = R.id.player_podcast_btn_play;
      ImageButton playerPodcastBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerPodcastBtnPlay == null) {
        break missingId;
      }

      id = R.id.player_podcast_cast_btn_pause;
      ImageButton playerPodcastCastBtnPause = ViewBindings.findChildViewById(rootView, id);
      if (playerPodcastCastBtnPause == null) {
        break missingId;
      }

      id = R.id.player_podcast_cast_btn_play;
      ImageButton playerPodcastCastBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerPodcastCastBtnPlay == null) {
        break missingId;
      }

      id = R.id.player_stream_btn_play;
      ImageButton playerStreamBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerStreamBtnPlay == null) {
        break missingId;
      }

      id = R.id.player_stream_btn_stop;
      ImageButton playerStreamBtnStop = ViewBindings.findChildViewById(rootView, id);
      if (playerStreamBtnStop == null) {
        break missingId;
      }

      id = R.id.player_stream_cast_btn_play;
      ImageButton playerStreamCastBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerStreamCastBtnPlay == null) {
        break missingId;
      }

      id = R.id.player_stream_cast_btn_stop;
      ImageButton playerStreamCastBtnStop = ViewBindings.findChildViewById(rootView, id);
      if (playerStreamCastBtnStop == null) {
        break missingId;
      }

      // The declared type is the AppCompat Toolbar from the imports. A framework
      // android.widget.Toolbar under this ID would therefore fail the assignment with
      // ClassCastException.
      id = R.id.player_toolbar;
      Toolbar playerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (playerToolbar == null) {
        break missingId;
      }

      id = R.id.player_toolbar_logo_img;
      ImageView playerToolbarLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (playerToolbarLogoImg == null) {
        break missingId;
      }

      // The SeekBar is only referenced here. Its range, progress and listener are left as the
      // layout defines them.
      id = R.id.podcast_scrubber;
      SeekBar podcastScrubber = ViewBindings.findChildViewById(rootView, id);
      if (podcastScrubber == null) {
        break missingId;
      }

      id = R.id.podcast_scrubber_layout;
      RelativeLayout podcastScrubberLayout = ViewBindings.findChildViewById(rootView, id);
      if (podcastScrubberLayout == null) {
        break missingId;
      }

      id = R.id.podcast_scrubber_lbl_end;
      TextView podcastScrubberLblEnd = ViewBindings.findChildViewById(rootView, id);
      if (podcastScrubberLblEnd == null) {
        break missingId;
      }

      id = R.id.podcast_scrubber_lbl_start;
      TextView podcastScrubberLblStart = ViewBindings.findChildViewById(rootView, id);
      if (podcastScrubberLblStart == null) {
        break missingId;
      }

      // A label separate from podcast_scrubber_lbl_start, with its own required ID. Both must be
      // present even though only one may be visible at a time.
      id = R.id.podcast_scrubber_user_dragged_lbl_start;
      TextView podcastScrubberUserDraggedLblStart = ViewBindings.findChildViewById(rootView, id);
      if (podcastScrubberUserDraggedLblStart == null) {
        break missingId;
      }

      id = R.id.sliding_player_panel_frame;
      FrameLayout slidingPlayerPanelFrame = ViewBindings.findChildViewById(rootView, id);
      if (slidingPlayerPanelFrame == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means every ID in this block was found.
      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast of the root happens only after all lookups succeed, so a layout that is missing
      // views reports the missing ID before any ClassCastException. Arguments are positional and
      // many share a type such as ImageButton, so swapping two of them still compiles but puts the
      // wrong view in a field.
      return new SlidingFrameBinding((CoordinatorLayout) rootView, listeningToLayout,
          miniPlayerAlbumartCardview, miniPlayerArtistLbl, miniPlayerButtonsLayout,
          miniPlayerImgAlbumart, miniPlayerLayout, miniPlayerLoadingCircle, miniPlayerMenuBtn,
          miniPlayerMetadataLayout, miniPlayerPodcastBtnPause, miniPlayerPodcastBtnPlay,
          miniPlayerPodcastCastBtnPause, miniPlayerPodcastCastBtnPlay, miniPlayerStreamBtnPlay,
          miniPlayerStreamBtnStop, miniPlayerStreamCastBtnPlay, miniPlayerStreamCastBtnStop,
          miniPlayerTrackLbl, playerAlbumartCardView, playerButtonLayout, playerImgAlbumart,
          playerImgBackground, playerLblListeningTo, playerLblListeningToTitle, playerLblMainTitle,
          playerLblSubTitle, playerLoadingCircle, playerPlayQueueBtnView, playerPodcastBtnBackward,
          playerPodcastBtnForward, playerPodcastBtnPause, playerPodcastBtnPlay,
          playerPodcastCastBtnPause, playerPodcastCastBtnPlay, playerStreamBtnPlay,
          playerStreamBtnStop, playerStreamCastBtnPlay, playerStreamCastBtnStop, playerToolbar,
          playerToolbarLogoImg, podcastScrubber, podcastScrubberLayout, podcastScrubberLblEnd,
          podcastScrubberLblStart, podcastScrubberUserDraggedLblStart, slidingPlayerPanelFrame,
          toolbarLayout);
    }
    // Reached only through a break above. getResourceName turns the numeric ID back into its
    // resource name, for example "sg.vallavio.laylio2:id/player_toolbar", so the message names
    // the layout entry. It throws NotFoundException if the ID is not in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so bind and both inflate overloads declare no throws
    // clause, and callers see the failure only at run time. The message reads, for example,
    // "Missing required view with ID: " followed by the resource name of toolbar_layout when that
    // lookup was the one that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
