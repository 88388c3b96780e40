/*
 * Pairs a search filter string with a list of results; both are set once in the constructor and
 * only read back through the getters.
 */
package sg.vallavio.laylio2;

import java.util.List;

public class SearchFilterWithResults<T> {

    private String searchFilter;
    private List<T> searchResults;

    public SearchFilterWithResults(String searchFilter, List<T> searchResults) {
        this.searchFilter = searchFilter;
        this.searchResults = searchResults;
    }

    public String getSearchFilter() {
        return searchFilter;
    }

    public List<T> getSearchResults() {
        return searchResults;
    }
}
