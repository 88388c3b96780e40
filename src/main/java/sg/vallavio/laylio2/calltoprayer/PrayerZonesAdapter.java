/*
 * Lists the zones of one prayer info in the order of the map's entries at construction, and the
 * list never changes afterwards. Each row shows a zone's name and description, and a tap pushes
 * that row's zone key through a subject that the zone dialog subscribes to.
 */
package sg.vallavio.laylio2.calltoprayer;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.config.calltoprayer.PrayerZone;
import sg.vallavio.laylio2.databinding.PrayerZoneItemLayoutBinding;

/**
 * The zones of the prayer info; a click gives the zone's key.
 */
public class PrayerZonesAdapter extends RecyclerView.Adapter<PrayerZonesAdapter.PrayerZoneViewHolder> {

    private final List<Map.Entry<String, PrayerZone>> zones;
    private final PublishSubject<String> itemClickSubject = PublishSubject.create();

    public PrayerZonesAdapter(Map<String, PrayerZone> zones) {
        // The entries are copied into a list, so positions stay fixed and getItemCount matches
        // onBindViewHolder even if the map is changed later.
        this.zones = new ArrayList<>(zones.entrySet());
    }

    public Observable<String> getItemClickObservable() {
        return itemClickSubject;
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    @Override
    public PrayerZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrayerZoneViewHolder(PrayerZoneItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(PrayerZoneViewHolder holder, int position) {
        final String key = zones.get(position).getKey();
        PrayerZone zone = zones.get(position).getValue();
        holder.binding.prayerZoneItemName.setText(zone.getDisplayName());
        holder.binding.prayerZoneItemDescription.setText(zone.getDescription());
        // Every tap emits, with no de-duplication; the dialog's subscriber keeps only the first.
        holder.itemView.setOnClickListener(view -> itemClickSubject.onNext(key));
    }

    static class PrayerZoneViewHolder extends RecyclerView.ViewHolder {
        private final PrayerZoneItemLayoutBinding binding;

        PrayerZoneViewHolder(PrayerZoneItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
