/*
 * Adapts title matching to RxJava's two-argument function shape for grouped results: given a
 * filter string and a map of keyed lists, it returns what ContentTitleMatchingUtil matches from
 * that map.
 */
package sg.vallavio.laylio2;

import java.util.List;
import java.util.Map;

import rx.functions.Func2;

import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.laylio2.utils.ContentTitleMatchingUtil;

public class SearchFilterInMap<T extends RadioactiveContentObject>
        implements Func2<String, Map<String, List<T>>, Map<String, List<T>>> {
    @Override
    public Map<String, List<T>> call(String searchFilterString, Map<String, List<T>> searchResults) {
        return new ContentTitleMatchingUtil<T>()
                .matchContentTitleFromMap(searchResults, searchFilterString);
    }
}
