/*
 * Binds the popup window layout: a CoordinatorLayout root holding seven LinearLayout entries, five
 * under mini_menu ids and two under player_menu ids. Callers inflate the layout or pass an
 * existing tree to bind. bind looks each entry up in turn and either returns a binding with all
 * seven set or throws, naming the first entry it could not find. The fields are final and public,
 * so callers read them directly and a binding never changes after construction.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class PopupWindowLayoutBinding {
  private final CoordinatorLayout rootView;

  /**
   * Each menu entry is typed as LinearLayout, so if the layout gives an entry another view class,
   * the cast in bind fails with ClassCastException.
   */
  public final LinearLayout miniMenuItemCall;

  public final LinearLayout miniMenuItemEmail;

  public final LinearLayout miniMenuItemMessage;

  public final LinearLayout miniMenuItemPlaylist;

  public final LinearLayout miniMenuItemShare;

  public final LinearLayout playerMenuItemDjs;

  public final LinearLayout playerMenuItemShows;

  /**
   * Seven parameters of the same type follow the root, so the argument order in bind must match
   * this order exactly; a swap would compile and wire the wrong entry.
   */
  private PopupWindowLayoutBinding(CoordinatorLayout rootView,
      LinearLayout miniMenuItemCall, LinearLayout miniMenuItemEmail,
      LinearLayout miniMenuItemMessage, LinearLayout miniMenuItemPlaylist,
      LinearLayout miniMenuItemShare, LinearLayout playerMenuItemDjs,
      LinearLayout playerMenuItemShows) {
    this.rootView = rootView;
    this.miniMenuItemCall = miniMenuItemCall;
    this.miniMenuItemEmail = miniMenuItemEmail;
    this.miniMenuItemMessage = miniMenuItemMessage;
    this.miniMenuItemPlaylist = miniMenuItemPlaylist;
    this.miniMenuItemShare = miniMenuItemShare;
    this.playerMenuItemDjs = playerMenuItemDjs;
    this.playerMenuItemShows = playerMenuItemShows;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public CoordinatorLayout getRootLayout() {
    return rootView;
  }

  public static PopupWindowLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupWindowLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent lets the root's layout parameters be resolved against it even when the root is
    // not attached; attachment, if requested, is done by addView next.
    View root = inflater.inflate(R.layout.popup_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if all five mini_menu entries are found but player_menu_item_djs is absent, id is
   * left at that entry and player_menu_item_shows is never looked up.
   */
  public static PopupWindowLayoutBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mini_menu_item_call;
      LinearLayout miniMenuItemCall = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (miniMenuItemCall == null) {
        break missingId;
      }

      id = R.id.mini_menu_item_email;
      LinearLayout miniMenuItemEmail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (miniMenuItemEmail == null) {
        break missingId;
      }

      id = R.id.mini_menu_item_message;
      LinearLayout miniMenuItemMessage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (miniMenuItemMessage == null) {
        break missingId;
      }

      id = R.id.mini_menu_item_playlist;
      LinearLayout miniMenuItemPlaylist = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (miniMenuItemPlaylist == null) {
        break missingId;
      }

      id = R.id.mini_menu_item_share;
      LinearLayout miniMenuItemShare = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (miniMenuItemShare == null) {
        break missingId;
      }

      id = R.id.player_menu_item_djs;
      LinearLayout playerMenuItemDjs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerMenuItemDjs == null) {
        break missingId;
      }

      id = R.id.player_menu_item_shows;
      LinearLayout playerMenuItemShows = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerMenuItemShows == null) {
        break missingId;
      }

      return new PopupWindowLayoutBinding((CoordinatorLayout) rootView, miniMenuItemCall,
          miniMenuItemEmail, miniMenuItemMessage, miniMenuItemPlaylist, miniMenuItemShare,
          playerMenuItemDjs, playerMenuItemShows);
    }
    // The message carries the resource name of id rather than its number, so it matches the entry
    // as named in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
