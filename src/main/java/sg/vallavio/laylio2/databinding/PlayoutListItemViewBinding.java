/*
 * Binds one row of the playout list: a LinearLayout root holding three text views and an image
 * view for a song. Both inflate methods end in bind, which checks the four ids in order. It builds
 * the binding only when all four are present and otherwise throws, naming the first missing id.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class PlayoutListItemViewBinding {
  private final LinearLayout rootView;

  public final TextView songArtist;

  public final ImageView songCoverUrl;

  public final TextView songNumber;

  public final TextView songTitle;

  private PlayoutListItemViewBinding(LinearLayout rootView, TextView songArtist,
      ImageView songCoverUrl, TextView songNumber,
      TextView songTitle) {
    this.rootView = rootView;
    this.songArtist = songArtist;
    this.songCoverUrl = songCoverUrl;
    this.songNumber = songNumber;
    this.songTitle = songTitle;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static PlayoutListItemViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false sizes the root for that parent but leaves it
   * detached. Passing true adds the root at once through addView, so parent must then be non-null.
   */
  public static PlayoutListItemViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.playout_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is song_artist, song_cover_url, song_number, song_title. For example, a row
   * layout lacking both song_number and song_title is reported as missing song_number, because the
   * first failing check wins.
   */
  public static PlayoutListItemViewBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.song_artist;
      TextView songArtist = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songArtist == null) {
        break missingId;
      }

      id = R.id.song_cover_url;
      ImageView songCoverUrl = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (songCoverUrl == null) {
        break missingId;
      }

      id = R.id.song_number;
      TextView songNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songNumber == null) {
        break missingId;
      }

      id = R.id.song_title;
      TextView songTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children have been found.
      return new PlayoutListItemViewBinding((LinearLayout) rootView, songArtist, songCoverUrl,
          songNumber, songTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
