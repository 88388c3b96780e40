/*
 * Adapts title matching to RxJava's two-argument function shape: given a filter string and a list
 * of content objects, it returns what ContentTitleMatchingUtil matches from that list.
 */
package sg.vallavio.laylio2;

import java.util.List;

import rx.functions.Func2;

import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.laylio2.utils.ContentTitleMatchingUtil;

public class SearchFilterInList<T extends RadioactiveContentObject> implements Func2<String, List<T>, List<T>> {

    @Override
    public List<T> call(String searchFilterString, List<T> searchResults) {
        return new ContentTitleMatchingUtil<T>()
                .matchContentTitleFromList(searchResults, searchFilterString);
    }
}
