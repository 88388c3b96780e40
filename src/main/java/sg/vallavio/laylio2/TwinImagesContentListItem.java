/*
 * Pairs two content list items into a single list entry and binds them into a
 * TwinImagesContentItemViewHolder. handleViewHolder casts the row holder it receives, takes out
 * its two inner holders and lets each wrapped item bind itself to one of them: the first item to
 * the first holder and the second to the second.
 */
package sg.vallavio.laylio2;

import android.content.Context;

import sg.vallavio.laylio2.contentFragments.ContentItemViewHolder;
import sg.vallavio.laylio2.contentFragments.ContentListItem;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class TwinImagesContentListItem implements ContentListItemType {

    private ContentListItem contentListItem1;

    private ContentListItem contentListItem2;

    /**
     * The order of the arguments matters: A becomes item 1 and B becomes item 2, which decides the
     * inner holder each one binds to.
     */
    public TwinImagesContentListItem(ContentListItem contentListItemA, ContentListItem contentListItemB) {
        this.contentListItem1 = contentListItemA;
        this.contentListItem2 = contentListItemB;
    }

    public ContentListItem getContentListItem1() {
        return contentListItem1;
    }

    public ContentListItem getContentListItem2() {
        return contentListItem2;
    }

    @Override
    public int getItemType() {
        // Every paired entry reports this same fixed type code; because handleViewHolder casts
        // without checking, whatever creates holders for this code must produce a
        // TwinImagesContentItemViewHolder, or the cast throws ClassCastException.
        return 9;
    }

    @Override
    public void handleViewHolder(Context context, ContentListItemViewHolder viewHolder) {
        TwinImagesContentItemViewHolder twinVh = (TwinImagesContentItemViewHolder) viewHolder;
        ContentItemViewHolder holder1 = twinVh.getItemHolder1();
        ContentItemViewHolder holder2 = twinVh.getItemHolder2();

        this.contentListItem1.handleViewHolder(context,holder1);
        this.contentListItem2.handleViewHolder(context,holder2);

    }



}
