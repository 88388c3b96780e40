/*
 * Filters content objects by a case-insensitive substring match on their title, either in a flat
 * list or per category in a map.
 */
package sg.vallavio.laylio2.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.vallavio.RadioactiveContentObject;

public class ContentTitleMatchingUtil<T extends RadioactiveContentObject> {

    private List<T> getMatchedContent(List<T> contentList, String query) {
        List<T> matchedContents = new ArrayList<>();
        // Both sides are lower-cased with the default locale, so the query "roc" matches the title
        // "Rock"; matches keep their input order.
        for(T item : contentList)
            if(item.getTitle().toLowerCase().contains(query.toLowerCase()))
                matchedContents.add(item);
        return matchedContents;
    }

    public List<T> matchContentTitleFromList(List<T> contentList, String query) {
        // A null or empty query returns the input itself, not a copy.
        if(query == null || query.isEmpty())
            return contentList;

        return getMatchedContent(contentList, query);
    }

    public Map<String, List<T>> matchContentTitleFromMap(Map<String, List<T>> contentListByCategory, String query) {
        if(query == null || query.isEmpty())
            return contentListByCategory;

        Map<String, List<T>> matchedContentListByCategory = new HashMap<>();
        for (Map.Entry<String, List<T>> categoryItem : contentListByCategory.entrySet()) {
            // we're splitting up the matching process for each category
            List<T> matches = getMatchedContent(categoryItem.getValue(), query);

            // Categories with no matches are dropped from the result instead of being kept with
            // empty lists.
            if(!matches.isEmpty())
                matchedContentListByCategory.put(categoryItem.getKey(), matches);
        }

        return matchedContentListByCategory;
    }

}
