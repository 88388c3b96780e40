package sg.vallavio.laylio2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Func2;

import sg.vallavio.common.data.SelectedItem;

/**
 * Rx combine function that merges content lists from a map keyed by id into one new list: the
 * selected station's entries first, then the product's own entries.
 */
public class CombineProductStationContent<T> implements Func2<Map<String, List<T>>, SelectedItem, List<T>> {

	private String productId;

	public CombineProductStationContent(String productId) {
		this.productId = productId;
	}

	@Override
	public List<T> call(Map<String, List<T>> map, SelectedItem selectedItem) {
		List<T> listOfContent = new ArrayList<>();
		String stationId = selectedItem.getSelectedStationId();
		// A null station id or a missing key adds nothing, and an empty map yields an empty list;
		// if the station id equals productId, that list is added twice.
		if (stationId != null && map.containsKey(stationId)) {
			listOfContent.addAll(map.get(stationId));
		}
		if (map.containsKey(productId)) {
			listOfContent.addAll(map.get(productId));
		}
		return listOfContent;
	}
}
