/*
 * Builds reactive maps that record which kinds of content each id has. createEnabledContentObs
 * merges eight id-to-list sources. On each update it rebuilds a map from id to the set of
 * content-type labels whose list is non-empty. filterItemMapping cuts one id-to-list map down to
 * the product id and the given stations' ids, and yields an empty map when the product has that
 * content type disabled. toHasContentObservable reruns that filter whenever the product, the
 * station list or the map changes.
 */
package sg.vallavio.laylio.common.ops;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func3;
import rx.functions.Func8;

import sg.vallavio.config.PlayoutHistoryItem;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;

public class LaylioCommonObservableOps {

    public static Observable<Map<String, Set<String>>> createEnabledContentObs(final Observable<Map<String, List<String>>> feedsObs,
                                                                                final Observable<Map<String, List<String>>> photoAlbumsObs,
                                                                                final Observable<Map<String, List<String>>> djsObs,
                                                                                final Observable<Map<String, List<PlayoutHistoryItem>>> playoutHistoryItemsObs,
                                                                                final Observable<Map<String, List<String>>> eventsObs,
                                                                                final Observable<Map<String, List<String>>> videosObservable,
                                                                                final Observable<Map<String, List<String>>> audioProgammesObs,
                                                                                final Observable<Map<String, List<String>>> programmesObs){
        // combineLatest emits nothing until all eight sources have emitted once. After that, it
        // calls the function with each source's latest map whenever any source emits, so a source
        // that never emits keeps the result from ever appearing.
        return Observable.combineLatest(feedsObs, photoAlbumsObs, djsObs, playoutHistoryItemsObs, eventsObs, videosObservable, audioProgammesObs, programmesObs, new Func8<Map<String, List<String>>, Map<String, List<String>>, Map<String, List<String>>, Map<String, List<PlayoutHistoryItem>>, Map<String, List<String>>, Map<String, List<String>>, Map<String, List<String>>, Map<String, List<String>>, Map<String, Set<String>>>() {
            @Override
            public Map<String, Set<String>> call(Map<String, List<String>> feeds, Map<String, List<String>> photoAlbums, Map<String, List<String>> djs, Map<String, List<PlayoutHistoryItem>> playoutHistoryItems, Map<String, List<String>> events, Map<String, List<String>> videos, Map<String, List<String>> audioProgames, Map<String, List<String>> programmes) {
                // A new map is built on every emission, so a result already handed out is not
                // changed by later emissions. An id whose lists are all empty or absent gets no
                // entry.
                HashMap<String, Set<String>> enabledContents = new HashMap<>();

                // Each call only adds a label to a set, so call order does not change the result:
                // an id with non-empty feeds and djs lists ends with the set {"feeds", "djs"}.
                populate(feeds, enabledContents, "feeds");
                populate(photoAlbums, enabledContents, "photoalbums");
                populate(djs, enabledContents, "djs");
                populate(playoutHistoryItems, enabledContents, "playouthistory");
                populate(events, enabledContents, "events");
                populate(videos, enabledContents, "videoplaylists");
                populate(audioProgames, enabledContents, "audioplaylists");
                populate(programmes, enabledContents, "programmes");

                return enabledContents;
            }

            // Walks every key of toSearch and adds contentType to that key's set, creating the set
            // the first time a key appears. For example, {"s1": [x], "s2": []} with "events" adds
            // "events" to s1's set only. A null list value throws NullPointerException at isEmpty.
            private <T> void populate(Map<String, List<T>> toSearch, Map<String, Set<String>> searchResults, String contentType) {
                Set<String> stationIds = toSearch.keySet();
                for(String s: stationIds){
                    List<T> ts = toSearch.get(s);
                    if(!ts.isEmpty()) {
                        if(!searchResults.containsKey(s)) {
                            searchResults.put(s, new HashSet<String>());
                        }
                        searchResults.get(s).add(contentType);
                    }
                }
            }
        });
    }

    /**
     * The lists are put into the result by reference, not copied. Keys of toFilter that are
     * neither the product id nor a listed station id are dropped. An absent or empty list is
     * skipped, so the result never holds an empty list.
     */
    public static <T> Map<String, List<T>> filterItemMapping(String contentType, Product product, List<Station> stations, Map<String, List<T>> toFilter) {
        Map<String, List<T>> r = new HashMap<>();
        boolean contentEnabled = product.isContentEnabled(contentType);

        // When the product reports this content type as disabled, the method returns an empty map
        // whatever toFilter holds.
        if (contentEnabled) {
            if (toFilter.containsKey(product.getId()) && !toFilter.get(product.getId()).isEmpty()) {
                r.put(product.getId(), toFilter.get(product.getId()));
            }
            for (Station s : stations) {
                if (toFilter.containsKey(s.getId()) && !toFilter.get(s.getId()).isEmpty()) {
                    r.put(s.getId(), toFilter.get(s.getId()));
                }
            }

        }
        return r;
    }

    /**
     * Uses the same combineLatest rule: nothing is emitted until the product, the station list and
     * the map have each emitted at least once.
     */
    public static <T> Observable<Map<String, List<T>>> toHasContentObservable(final String contentType, Observable<Product> productObs, Observable<List<Station>> stationsObs, Observable<Map<String, List<T>>> toFilter) {
        return Observable.combineLatest(productObs, stationsObs, toFilter, new Func3<Product, List<Station>, Map<String, List<T>>, Map<String, List<T>>>() {
            @Override
            public Map<String, List<T>> call(Product product, List<Station> stations, Map<String, List<T>> toFilter) {
               return filterItemMapping(contentType, product, stations, toFilter);
            }
        });
    }
}
