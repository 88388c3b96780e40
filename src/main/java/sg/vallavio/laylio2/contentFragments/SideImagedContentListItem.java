/*
 * List entry with an image, a title, an optional description and an optional showtime range.
 * handleViewHolder expects a SideImagedContentItemViewHolder and fills the wrapped
 * ContentItemViewHolder from the ContentListItem.
 */
package sg.vallavio.laylio2.contentFragments;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import org.joda.time.LocalTime;

import sg.vallavio.Tuple2;

public class SideImagedContentListItem implements ContentListItemType {

    private ContentListItem contentListItem;
    /**
     * Null when the single-argument constructor is used.
     */
    private Tuple2<LocalTime,LocalTime> showtime;
    public SideImagedContentListItem(ContentListItem contentListItem) {
        this.contentListItem = contentListItem;
    }

    public SideImagedContentListItem(ContentListItem contentListItem, Tuple2<LocalTime, LocalTime> showtime) {
        this.contentListItem = contentListItem;
        this.showtime = showtime;
    }

    public ContentListItem getContentListItem() {
        return contentListItem;
    }

    @Override
    public int getItemType() {
        // Type 4 must map to a SideImagedContentItemViewHolder, because handleViewHolder casts to
        // it and would otherwise throw ClassCastException.
        return 4;
    }

    public Tuple2<LocalTime, LocalTime> getShowtime() {
        return showtime;
    }

    @Override
    public void handleViewHolder(Context context, ContentListItemViewHolder holder) {
        SideImagedContentItemViewHolder sideImagedCIVH = (SideImagedContentItemViewHolder) holder;
        ContentItemViewHolder contentItemViewHolder = sideImagedCIVH.getContentItemViewHolder();
        // Picasso loads the image string asynchronously into the image view.
        Picasso.get().load(getContentListItem().getImageString())
                .into(contentItemViewHolder.getImageView());
        contentItemViewHolder.getItemTitle().setText(getContentListItem().getTitle());
        // A missing description hides the view. A recycled holder that was hidden is made visible
        // again when a description is present.
        if (getContentListItem().getDesc() == null) {
            contentItemViewHolder.getItemDescription().setVisibility(View.GONE);
        } else {
            contentItemViewHolder.getItemDescription().setText(getContentListItem().getDesc());
            contentItemViewHolder.getItemDescription().setVisibility(View.VISIBLE);
        }
    }
}
