/*
 * Holds one content entry's id, image URL, title and description, reports item type 2 and binds
 * itself into the holder it is given, which it casts to ContentItemViewHolder.
 */
package sg.vallavio.laylio2.contentFragments;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.net.URL;

/**
 * A content entry shown with its image, title and description.
 */
public class ContentListItem implements ContentListItemType {

    private String id;
    private URL image;
    private String title;
    private String desc;

    public ContentListItem(String id, URL image, String title, String desc) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null when there is no image, which Picasso takes as nothing to load.
     */
    public String getImageString() {
        return image == null ? null : image.toString();
    }

    @Override
    public int getItemType() {
        // The holder passed for type 2 must be a ContentItemViewHolder, or the cast in
        // handleViewHolder fails.
        return 2;
    }

    @Override
    public void handleViewHolder(Context context, ContentListItemViewHolder holder) {
        ContentItemViewHolder itemHolder = (ContentItemViewHolder) holder;
        // The image is loaded again on every bind.
        Picasso.get().load(getImageString()).into(itemHolder.getImageView());
        itemHolder.getItemTitle().setText(title);
        if (desc == null) {
            itemHolder.getItemDescription().setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because the same holder may have been hidden while binding an
            // item with no description.
            itemHolder.getItemDescription().setVisibility(View.VISIBLE);
            itemHolder.getItemDescription().setText(desc);
        }
    }
}
