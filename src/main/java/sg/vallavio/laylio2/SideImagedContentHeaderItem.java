/*
 * A list entry carrying a title and description that reports item type 12; its handleViewHolder
 * body is empty, so nothing is written to the holder it receives.
 */
package sg.vallavio.laylio2;

import android.content.Context;

import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class SideImagedContentHeaderItem implements ContentListItemType {

    private String title;
    private String desc;

    public SideImagedContentHeaderItem(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    @Override
    public int getItemType() {
        return 12;
    }

    @Override
    public void handleViewHolder(Context context, ContentListItemViewHolder holder) {

    }
}
