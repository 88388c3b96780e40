/*
 * Finds the station whose id equals the selected item's station id, returning the first match in
 * list order.
 */
package sg.vallavio.laylio2;

import java.util.List;

import rx.functions.Func1;

import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.stations.Station;

public class CurrentStationFunc implements Func1<Tuple2<List<Station>, SelectedItem>, Station> {

    @Override
    public Station call(Tuple2<List<Station>, SelectedItem> listSelectedItemTuple2) {
        List<Station> stations = listSelectedItemTuple2.getA();
        SelectedItem selectedItem = listSelectedItemTuple2.getB();

        for (Station station : stations){
            if (station.getId().equals(selectedItem.getSelectedStationId())){
                return station;
            }
        }

        // Null when the list is empty or no id matches, so callers must handle a missing station.
        return null;
    }
}
