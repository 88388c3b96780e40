/*
 * Looks up a station row's logo, name and description views once, so the adapter can bind them
 * without searching the row again. Any id not found in the row leaves its field null, and callers
 * check for null before using it.
 */
package sg.vallavio.laylio.common.stations;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class StationViewHolder extends RecyclerView.ViewHolder {
    private ImageView stationLogo;
    private TextView stationName;
    private TextView stationDescription;

    public TextView getStationDescription() {
        return stationDescription;
    }

    public ImageView getStationLogo() {
        return stationLogo;
    }

    public TextView getStationName() {
        return stationName;
    }

    public StationViewHolder(View view, int stationNameId, int stationDescriptionId, int stationLogoId) {
        // The logo lookup runs in the two-argument constructor; only the text views are added
        // here.
        this(view, stationLogoId);
        this.stationName = (view.findViewById(stationNameId)!=null) ? (TextView) view.findViewById(stationNameId) : null;
        this.stationDescription = (view.findViewById(stationDescriptionId)!=null) ? (TextView) view.findViewById(stationDescriptionId) : null;
    }

    public StationViewHolder(View view, int stationLogoId) {
        super(view);
        this.stationLogo = (view.findViewById(stationLogoId)!=null) ? (ImageView) view.findViewById(stationLogoId) : null;
    }
}
