/*
 * Sorts playlist items in place by release date, ascending or descending, and returns the same
 * list instance it was given.
 */
package sg.vallavio.laylio2.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.vallavio.config.playlists.PlaylistItem;

public class ContentSorter {

    public List<PlaylistItem> sortPlaylistItemToAscending(List<PlaylistItem> consolidateVideoPlaylistItems) {
        Collections.sort(consolidateVideoPlaylistItems, new Comparator<PlaylistItem>() {
            @Override
            public int compare(PlaylistItem firstItem, PlaylistItem secondItem) {
                // Relies on the release date's compareTo, so every item needs a non-null release
                // date.
                return  firstItem.getReleaseDate().compareTo(secondItem.getReleaseDate());
            }
        });
        return consolidateVideoPlaylistItems;

    }
    public List<PlaylistItem> sortPlaylistItemToDescending(List<PlaylistItem>consolidateVideoPlaylistItems) {
        Collections.sort(consolidateVideoPlaylistItems, new Comparator<PlaylistItem>() {
            @Override
            public int compare(PlaylistItem firstItem, PlaylistItem secondItem) {
                // Swapping the operands reverses the order, putting the latest release date first.
                return secondItem.getReleaseDate().compareTo(firstItem.getReleaseDate());
            }
        });
        return consolidateVideoPlaylistItems;
    }
}
