/*
 * Holds the views of a playlist detail header row: title, description, a "more" label, a
 * sorting-option card with newest and oldest labels, and an optional option-menu button. The
 * caller inflates and finds the views and passes them in; the getters hand them to
 * DetailListHeaderItem.handleViewHolder, which binds data to them.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class DetailHeaderItemViewHolder extends ContentListItemViewHolder {

    private TextView titleTextView;
    private TextView descTextView;
    /**
     * May be null when the seven-argument constructor is used.
     */
    private ImageView optionMenuBtn;
    private TextView moreTextView;
    private CardView sortingOptionCardview;
    private TextView newestLbl;
    private TextView oldestLbl;

    /**
     * Delegates with a null option-menu button, so getOptionMenuBtn later returns null for holders
     * built this way.
     */
    public DetailHeaderItemViewHolder(View root,
                                      TextView titleTextView,
                                      TextView descTextView,
                                      TextView moreTextView,
                                      CardView sortingOptionCardview,
                                      TextView newestLbl,
                                      TextView oldestLbl){
        this(root, titleTextView, descTextView, null, moreTextView, sortingOptionCardview, newestLbl, oldestLbl);
    }

    /**
     * Views are stored exactly as passed, with no null checks.
     */
    public DetailHeaderItemViewHolder(View root,
                                      TextView titleTextView,
                                      TextView descTextView,
                                      ImageView optionMenuBtn,
                                      TextView moreTextView,
                                      CardView sortingOptionCardview,
                                      TextView newestLbl,
                                      TextView oldestLbl){
        super(root);
        this.titleTextView = titleTextView;
        this.descTextView = descTextView;
        this.optionMenuBtn = optionMenuBtn;
        this.moreTextView = moreTextView;
        this.sortingOptionCardview = sortingOptionCardview;
        this.newestLbl = newestLbl;
        this.oldestLbl = oldestLbl;
    }

    public TextView getDescTextView() {
        return descTextView;
    }

    public TextView getMoreTextView(){
        return this.moreTextView;
    }

    public TextView getNewestLbl() {
        return newestLbl;
    }

    public TextView getOldestLbl() {
        return oldestLbl;
    }

    public ImageView getOptionMenuBtn(){
        return this.optionMenuBtn;
    }

    public CardView getSortingOptionCardview() {
        return sortingOptionCardview;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }
}
