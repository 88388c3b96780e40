/*
 * Holds one zone's schedule entries and the subscribed keys; setItems replaces both whole, and the
 * activity calls it on every combined emission. Each row computes its next time through the
 * activity's getNextTiming when it is bound, so a shown time moves on only when rows are rebound.
 * A toggled switch pushes its prayer key and new state through a subject, which the activity turns
 * into a write of the stored set.
 */
package sg.vallavio.laylio2.calltoprayer;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.Tuple2;
import sg.vallavio.config.calltoprayer.PrayerSchedule;
import sg.vallavio.laylio2.databinding.CallToPrayerItemLayoutBinding;

/**
 * The prayers of one zone, each with its next time and a switch for its reminder. Switch changes
 * are exposed as an observable of the prayer's key and its new state.
 */
public class PrayerTimesAdapter extends RecyclerView.Adapter<PrayerTimesAdapter.PrayerTimeViewHolder> {

    /**
     * Rows follow the iteration order of the schedule map passed to setItems.
     */
    private final List<Map.Entry<String, PrayerSchedule>> prayers = new ArrayList<>();
    private final Set<String> subscribedPrayers = new HashSet<>();
    /**
     * A PublishSubject replays nothing: only subscribers present when a switch is toggled receive
     * the event.
     */
    private final PublishSubject<Tuple2<String, Boolean>> switchSubject = PublishSubject.create();

    public Observable<Tuple2<String, Boolean>> getSwitchObservable() {
        return switchSubject;
    }

    public void setItems(Map<String, PrayerSchedule> schedule, Set<String> subscribed) {
        prayers.clear();
        prayers.addAll(schedule.entrySet());
        subscribedPrayers.clear();
        subscribedPrayers.addAll(subscribed);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return prayers.size();
    }

    @Override
    public PrayerTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrayerTimeViewHolder(CallToPrayerItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(PrayerTimeViewHolder holder, int position) {
        final String key = prayers.get(position).getKey();
        PrayerSchedule schedule = prayers.get(position).getValue();
        DateTime next = CallToPrayerActivity.getNextTiming(schedule);
        holder.binding.lblCallToPrayerName.setText(schedule.getDisplayName());
        // Shows a dash when all of the prayer's times have passed.
        holder.binding.lblCallToPrayerTime.setText(next != null ? next.toString("h:mm a") : "-");
        // The old listener is cleared first, so setChecked on a recycled row emits no event for
        // the prayer it showed before or for the new one.
        holder.binding.callToPrayerNotificationSwitch.setOnCheckedChangeListener(null);
        holder.binding.callToPrayerNotificationSwitch.setChecked(subscribedPrayers.contains(key));
        holder.binding.callToPrayerNotificationSwitch.setOnCheckedChangeListener(
                (button, checked) -> switchSubject.onNext(new Tuple2<>(key, checked)));
    }

    static class PrayerTimeViewHolder extends RecyclerView.ViewHolder {
        private final CallToPrayerItemLayoutBinding binding;

        PrayerTimeViewHolder(CallToPrayerItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
