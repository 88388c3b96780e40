/*
 * Adapts schedule entries to list rows showing a time and a days string. Rows are inflated through
 * view binding only when no recycled view is supplied; their two TextViews are cached in a holder
 * kept on the view's tag.
 */
package sg.vallavio.laylio2.contentFragments.programmes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sg.vallavio.laylio2.databinding.ProgrammesDetailScheduleItemBinding;

public class ScheduleListItemAdapter extends ArrayAdapter<ScheduleListItem> {
    public ScheduleListItemAdapter(Context context, List<ScheduleListItem> programmeItems) {
        // Passes resource id 0 because getView inflates rows itself and never uses the adapter's
        // layout resource.
        super(context, 0, programmeItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleListItem item = getItem(position);
        sg.vallavio.laylio2.contentFragments.programmes.ScheduleListItemAdapter.ScheduleListItemViewHolder vh;

        if (convertView == null) {
            ProgrammesDetailScheduleItemBinding binding =
                    ProgrammesDetailScheduleItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            vh = new sg.vallavio.laylio2.contentFragments.programmes.ScheduleListItemAdapter.ScheduleListItemViewHolder(
                    binding.programmesDetailItemTime,
                    binding.programmesDetailItemDays
            );
            // The holder is stored on the tag so a recycled row can reach its TextViews without
            // looking them up again.
            convertView.setTag(vh);
        }
        else {
            // A recycled view always carries the holder set when it was inflated, so the cast
            // holds.
            vh = (sg.vallavio.laylio2.contentFragments.programmes.ScheduleListItemAdapter.ScheduleListItemViewHolder) convertView.getTag();
        }

        // Both texts are set on every call, so a recycled row never shows the previous item's
        // values.
        vh.getDays().setText(item.getDays());
        vh.getTime().setText(item.getTime());

        return convertView;
    }

    private static class ScheduleListItemViewHolder {
        private final TextView time;
        private final TextView days;

        public ScheduleListItemViewHolder(TextView time, TextView days) {
            this.time = time;
            this.days = days;
        }

        public TextView getDays() {
            return days;
        }

        public TextView getTime() {
            return time;
        }
    }
}
