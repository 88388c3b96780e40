package sg.vallavio.laylio2.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.vallavio.config.photos.PhotoAlbum;

public class CategoryHelper {
    /**
     * Output of this function is a key-value pair that has the tag name as its string key.
     * If none of the albums has a tag, the albums will be put in the "others" category.
     * If all tagged albums share a single tag, all albums are put under that tag.
     * Otherwise each tag gets its albums, and albums without tags go to "others".
     */
    public static Map<String, List<PhotoAlbum>> categorizeAlbums(List<PhotoAlbum> albums) {
        // HashMap gives no category order; callers that display categories must sort the keys
        // themselves.
        Map<String, List<PhotoAlbum>> categorizedAlbums = new HashMap<>();

        Set<String> albumsTags = getTagsFromAlbums(albums);
        if(albumsTags.isEmpty()) {  //    if there are no tags for any album, just put all the albums in "others" category to enable the listing shown.
            // The caller's list itself is stored as the value, so later changes to that list show
            // through this map.
            categorizedAlbums.put("others", albums);
        }
        else if(albumsTags.size() == 1) {   //    if there's only one tag, show just that one category
            // With a single tag, untagged albums are listed under that tag too, and the original
            // list is stored rather than a copy.
            categorizedAlbums.put(albumsTags.iterator().next(), albums);
        }
        else {  //  * More than one tag exists, so build the categorized dictionary.
                //  * We loop through the tags and collect the related albums, pushing each tag-albums pair to the categorized dictionary.
                //  * Albums without any tag are put in the "others" category at the end.
            for(String tag : albumsTags) {
                List<PhotoAlbum> taggedAlbums = new ArrayList<>();
                for(PhotoAlbum album : albums) {
                    // An album with several tags is added to every matching category, so the same
                    // album can appear more than once across the map.
                    if(album.getTags().contains(tag)) {
                        taggedAlbums.add(album);
                    }
                }
                categorizedAlbums.put(tag, taggedAlbums);
            }

            // Albums that have no tags are assigned to the "others" category
            List<PhotoAlbum> untaggedAlbums = getAllUncategorizedAlbums(albums);
            // No "others" key is added when every album has a tag, so callers must not assume it
            // is present.
            if(!untaggedAlbums.isEmpty()) {
                categorizedAlbums.put("others", untaggedAlbums);
            }
        }

        return categorizedAlbums;
    }

    /**
     * Collects all albums that have no tags.
     */
    private static List<PhotoAlbum> getAllUncategorizedAlbums(List<PhotoAlbum> albums) {
        List<PhotoAlbum> untaggedAlbums = new ArrayList<>();
        for(PhotoAlbum album : albums) {
            // Assumes getTags never returns null; a null would throw here and in the tag
            // collection below.
            if (album.getTags().isEmpty())
                untaggedAlbums.add(album);
        }

        return untaggedAlbums;
    }

    /**
     * Generate a set of the tags from all the albums.
     */
    private static Set<String> getTagsFromAlbums(List<PhotoAlbum> albums) {
        // A set removes duplicates, so a tag shared by many albums yields one category.
        Set<String> uniqueTags = new HashSet<>();
        for(PhotoAlbum album : albums)
            uniqueTags.addAll(album.getTags());
        return uniqueTags;
    }

}
