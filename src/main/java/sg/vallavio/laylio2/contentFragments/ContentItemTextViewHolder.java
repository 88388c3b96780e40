/*
 * Keeps the title and "more" labels that a category header row was built with, so binding fills
 * them without looking them up; the constructor sets them once.
 */
package sg.vallavio.laylio2.contentFragments;

import android.view.View;
import android.widget.TextView;

/**
 * Holds a category header: its title and its "more" label.
 */
public class ContentItemTextViewHolder extends ContentListItemViewHolder {

    private TextView titleLbl;
    private TextView moreLbl;

    public ContentItemTextViewHolder(View itemView, TextView titleLbl, TextView moreLbl) {
        super(itemView);
        this.titleLbl = titleLbl;
        this.moreLbl = moreLbl;
    }

    public TextView getTitleLbl() {
        return titleLbl;
    }

    public TextView getMoreLbl() {
        return moreLbl;
    }
}
