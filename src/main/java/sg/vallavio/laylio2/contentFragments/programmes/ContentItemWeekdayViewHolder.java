package sg.vallavio.laylio2.contentFragments.programmes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

/**
 * Holds a weekday row of the schedule: its label and the buttons that expand or collapse it.
 */
public class ContentItemWeekdayViewHolder extends ContentListItemViewHolder {

    private TextView weekdayLbl;
    private ImageView expandBtn;
    private ImageView collapseBtn;

    public ContentItemWeekdayViewHolder(View itemView, TextView weekdayLbl, ImageView expandBtn, ImageView collapseBtn) {
        super(itemView);
        this.weekdayLbl = weekdayLbl;
        this.expandBtn = expandBtn;
        this.collapseBtn = collapseBtn;
    }

    public TextView getWeekdayLbl() {
        return weekdayLbl;
    }

    public ImageView getExpandBtn() {
        return expandBtn;
    }

    public ImageView getCollapseBtn() {
        return collapseBtn;
    }
}
