/*
 * Four choices; PlaylistItemWithAction carries one of them together with its episode.
 */
package sg.vallavio.laylio2;

/**
 * What the user chose for an episode from its popup menu (playlistitem_menu) or by tapping it.
 */
public enum PlaylistItemAction {
    PLAY_NOW, PLAY_NEXT, ADD_TO_END_OF_QUEUE, DELETE
}
