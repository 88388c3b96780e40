/*
 * Holds typed references to the views of the splash_video_ads_layout resource: a video view, its
 * frame, a loading spinner and a skip button, all under a RelativeLayout root. The one-argument
 * inflate delegates to the three-argument inflate, which inflates the layout and hands the root to
 * bind. bind looks up each child by id in a fixed order and only then builds the instance through
 * the private constructor. Every field is final and refers to a view that was found, so callers
 * need no null checks.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class SplashVideoAdsLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoView splashAdsVideo;

  @NonNull
  public final RelativeLayout splashAdsVideoFrame;

  @NonNull
  public final ProgressBar splashAdsVideoLoadingCircle;

  @NonNull
  public final Button splashAdsVideoSkipBtn;

  private SplashVideoAdsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoView splashAdsVideo, @NonNull RelativeLayout splashAdsVideoFrame,
      @NonNull ProgressBar splashAdsVideoLoadingCircle, @NonNull Button splashAdsVideoSkipBtn) {
    this.rootView = rootView;
    this.splashAdsVideo = splashAdsVideo;
    this.splashAdsVideoFrame = splashAdsVideoFrame;
    this.splashAdsVideoLoadingCircle = splashAdsVideoLoadingCircle;
    this.splashAdsVideoSkipBtn = splashAdsVideoSkipBtn;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashVideoAdsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashVideoAdsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root's layout attributes are resolved against it. It always passes
    // false, so attaching happens only in the next step, under the caller's flag.
    View root = inflater.inflate(R.layout.splash_video_ads_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashVideoAdsLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.splash_ads_video;
      VideoView splashAdsVideo = ViewBindings.findChildViewById(rootView, id);
      if (splashAdsVideo == null) {
        break missingId;
      }

      id = R.id.splash_ads_video_frame;
      RelativeLayout splashAdsVideoFrame = ViewBindings.findChildViewById(rootView, id);
      if (splashAdsVideoFrame == null) {
        break missingId;
      }

      id = R.id.splash_ads_video_loading_circle;
      ProgressBar splashAdsVideoLoadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (splashAdsVideoLoadingCircle == null) {
        break missingId;
      }

      id = R.id.splash_ads_video_skip_btn;
      Button splashAdsVideoSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (splashAdsVideoSkipBtn == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout. Any other root type throws
      // ClassCastException here, even after all four lookups have succeeded.
      return new SplashVideoAdsLayoutBinding((RelativeLayout) rootView, splashAdsVideo,
          splashAdsVideoFrame, splashAdsVideoLoadingCircle, splashAdsVideoSkipBtn);
    }
    // id still holds the lookup that failed. For example, if the video and its frame were found
    // but the loading circle was not, id is R.id.splash_ads_video_loading_circle, and its full
    // package:id/name string goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
