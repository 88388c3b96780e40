/*
 * A list item of type 7 that pairs a PrimeFeaturedContentItem with a description string. Its
 * binding step only casts the holder to PrimeFeaturedContentItemViewHolder and sets nothing on it.
 */
package sg.vallavio.laylio2.contentFragments.home;

import android.content.Context;

import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class SideImagedFeaturedContentItem implements ContentListItemType {
    private PrimeFeaturedContentItem primeFeaturedContentItem;
    private String desc;

    public SideImagedFeaturedContentItem(PrimeFeaturedContentItem primeFeaturedContentItem, String desc) {
        this.primeFeaturedContentItem = primeFeaturedContentItem;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int getItemType() {
        // The constant 7 is the value this item reports to the list as its view type.
        return 7;
    }

    public PrimeFeaturedContentItem getPrimeFeaturedContentItem() {
        return primeFeaturedContentItem;
    }

    @Override
    public void handleViewHolder(Context context, ContentListItemViewHolder holder) {
        // The cast throws ClassCastException if the list hands over any other holder type. No view
        // is updated after the cast.
        PrimeFeaturedContentItemViewHolder viewHolder = (PrimeFeaturedContentItemViewHolder) holder;
    }
}
