/*
 * Turns a station's primary colour into an Android colour int, falling back to black when no
 * station is given.
 */
package sg.vallavio.laylio2.utils;

import android.graphics.Color;

import sg.vallavio.config.Colour;
import sg.vallavio.config.stations.Station;

public class ColorUtil {

    public int getColorIntegerFromStation(Station station){

        if(station == null){
            return Color.BLACK;
        }

        Colour colour = station.getColours().getPrimary();
        return Color.rgb(colour.getR(), colour.getG(), colour.getB());
    }
}
