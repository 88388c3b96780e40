/*
 * Holds the view of one list row together with two separate ContentItemViewHolder instances, so a
 * single row can show two content items at once; the row only keeps the two inner holders and
 * hands them back unchanged through its getters.
 */
package sg.vallavio.laylio2;

import android.view.View;

import sg.vallavio.laylio2.contentFragments.ContentItemViewHolder;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class TwinImagesContentItemViewHolder extends ContentListItemViewHolder {

    private ContentItemViewHolder itemHolder1;

    private ContentItemViewHolder itemHolder2;

    /**
     * Stores both inner holders exactly as passed, with no null check, so a null argument comes
     * back as null from the matching getter.
     */
    public TwinImagesContentItemViewHolder(View itemView, ContentItemViewHolder itemHolder1, ContentItemViewHolder itemHolder2) {
        super(itemView);
        this.itemHolder1 = itemHolder1;

        this.itemHolder2 = itemHolder2;

    }

    public ContentItemViewHolder getItemHolder1() {
        return itemHolder1;
    }

    public ContentItemViewHolder getItemHolder2() {
        return itemHolder2;
    }


}
