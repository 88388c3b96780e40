package sg.vallavio.laylio2.contentFragments;

import android.content.Context;

/**
 * An entry of a content list: its view type picks the holder the adapter creates, and it binds
 * itself to that holder.
 */
public interface ContentListItemType {

    int getItemType();

    void handleViewHolder(Context context, ContentListItemViewHolder holder);
}
