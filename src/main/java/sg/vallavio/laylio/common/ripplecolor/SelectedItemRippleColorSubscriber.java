package sg.vallavio.laylio.common.ripplecolor;

import android.graphics.Color;

import java.util.List;

import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.Colour;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;

/**
 * Hands the selected station's primary colour on as the ripple colour; nothing happens while no
 * station in the list is selected.
 */
public abstract class SelectedItemRippleColorSubscriber extends CrashlyticsLoggingSubscriber<Tuple2<SelectedItem, List<Station>>> {

    @Override
    public void onNext(Tuple2<SelectedItem, List<Station>> selectedItemWithStations) {
        String stationId = selectedItemWithStations.getA().getSelectedStationId();
        for (Station station : selectedItemWithStations.getB()) {
            if (station.getId().equals(stationId)) {
                Colour colour = station.getColours().getPrimary();
                setRippleColor(Color.rgb(colour.getR(), colour.getG(), colour.getB()));
            }
        }
    }

    abstract void setRippleColor(int color);
}
