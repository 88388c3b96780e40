/*
 * A list entry of type 10 holding an id, image URL, title, description and a clickable flag. When
 * handed a holder, it casts it to SingleImageContentItemViewHolder, has Picasso load the image
 * into the card with a generic placeholder, and copies the title and description into the labels.
 */
package sg.vallavio.laylio2;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.net.URL;

import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class SingleImageContentListItem implements ContentListItemType {

    private String id;
    private String title;
    private String desc;
    private URL imageUrl;
    private boolean isItemClickable;

    /**
     * Items built without the flag are clickable.
     */
    public SingleImageContentListItem(String id, URL imageUrl, String title, String desc) {
        this(id, imageUrl, title, desc, true);
    }

    public SingleImageContentListItem(String id, URL imageUrl, String title, String desc, boolean isItemClickable) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.isItemClickable = isItemClickable;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public URL getImageUrl() {
        return imageUrl;
    }

    /**
     * A missing URL gives null instead of calling toString on null.
     */
    public String getImageUrlString() {
        if(imageUrl == null) {
            return null;
        }
        return imageUrl.toString();
    }

    @Override
    public int getItemType() {
        return 10;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void handleViewHolder(Context context, ContentListItemViewHolder holder) {
        // The cast throws ClassCastException for any other holder type, so the holder built for
        // type 10 must be a SingleImageContentItemViewHolder.
        SingleImageContentItemViewHolder viewHolder = (SingleImageContentItemViewHolder) holder;
        Picasso.get()
                .load(getImageUrlString())
                .placeholder(R.drawable.generic_img_image)
                .into(viewHolder.getCardViewImg());
        viewHolder.getTitleLbl().setText(title);
        viewHolder.getDescLbl().setText(desc);
    }
}
