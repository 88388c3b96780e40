/*
 * Binds a list of stations into RecyclerView rows and publishes the station a user taps. Callers
 * replace the contents through setItems and subscribe to the click observable. Each bind asks
 * ImageFinder for a logo near 600x600, loads it with Picasso over a placeholder drawable, and
 * fills whichever name and description views the holder has.
 */
package sg.vallavio.laylio.common.stations;

import android.content.Context;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.config.Image;
import sg.vallavio.config.stations.Station;
import sg.vallavio.utils.ImageFinder;

public abstract class StationListAdapter extends RecyclerView.Adapter<StationViewHolder> {
    private Context context;

    private List<Station> stations;
    /**
     * Emits each tapped station to the subscribers present at that moment; subscribers that arrive
     * later do not receive earlier taps.
     */
    private PublishSubject<Station> itemClickSubject;

    /**
     * Drawable resource shown while the logo loads, and also when no logo URL is found.
     */
    private int genericImageId;

    public StationListAdapter (Context context, int genericImageId) {
        this.context = context;
        this.genericImageId = genericImageId;
        this.stations = new ArrayList();
        this.itemClickSubject = PublishSubject.create();
    }

    public Context getContext() { return this.context; }
    public Observable<Station> getItemClickObservable() { return itemClickSubject; }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    /**
     * Returns the backing list itself, so edits made through it change getItemCount without
     * notifying the view.
     */
    public List<Station> getStations () {
        return this.stations;
    }

    /**
     * Copies the given stations into the existing list rather than keeping the caller's list, then
     * redraws every row.
     */
    public void setItems (List<Station> newStations) {
        this.stations.clear();
        this.stations.addAll(newStations);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        Station station = stations.get(position);
        Image logoImg = new ImageFinder(station.getLogos())
                .findImage(600, 600);

        //resolve the logo url
        String urlString = null;
        // A station with no suitable logo leaves the URL null, and Picasso then shows only the
        // placeholder.
        if (logoImg != null) urlString = logoImg.getUrlString();
        if (holder.getStationLogo() != null) {
            Picasso p = Picasso.get();

            //set the image at the holder's imageview!
            p.load(urlString).placeholder(AppCompatResources.getDrawable(this.context, genericImageId)).fit().centerCrop().into(holder.getStationLogo());
        }
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickSubject.onNext(stations.get(position));
                    }
                }
        );
        if (holder.getStationName()!=null) {
            holder.getStationName().setText(station.getName());
        }
        if (holder.getStationDescription()!=null) {
            holder.getStationDescription().setText(station.getDescription());
        }
    }
}
