/*
 * Adapts the shared combiner to an Rx mapping function. It unpacks a pair of the content table and
 * the selected item and passes both to a combiner built once with the product id, so it can be
 * used in map() after pairing the two streams.
 */
package sg.vallavio.laylio2.contentFragments;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.laylio2.CombineProductStationContent;

/**
 * The content of the selected station followed by the product's own, from a table keyed by
 * station and product id.
 */
public class CombineContentWithProductAndSelectedStation<T> implements Func1<Tuple2<Map<String, List<T>>, SelectedItem>, List<T>> {

    private final CombineProductStationContent<T> combine;

    public CombineContentWithProductAndSelectedStation(String productId) {
        this.combine = new CombineProductStationContent<>(productId);
    }

    @Override
    public List<T> call(Tuple2<Map<String, List<T>>, SelectedItem> contentWithSelectedItem) {
        return combine.call(contentWithSelectedItem.getA(), contentWithSelectedItem.getB());
    }
}
