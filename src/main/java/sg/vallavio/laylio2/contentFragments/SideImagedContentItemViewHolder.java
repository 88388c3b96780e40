/*
 * Row holder for side-imaged list items; it wraps a ContentItemViewHolder whose image, title and
 * description views SideImagedContentListItem fills in.
 */
package sg.vallavio.laylio2.contentFragments;

import android.view.View;

public class SideImagedContentItemViewHolder extends ContentListItemViewHolder {
    private ContentItemViewHolder contentItemViewHolder;

    public SideImagedContentItemViewHolder(View itemView, ContentItemViewHolder contentItemViewHolder) {
        super(itemView);
        this.contentItemViewHolder = contentItemViewHolder;
    }

    public ContentItemViewHolder getContentItemViewHolder() {
        return contentItemViewHolder;
    }
}
