/*
 * Grid entry holding an id and an image URL. handleViewHolder hands the URL string to Picasso with
 * the StaggeredGridViewItemViewHolder as the load target, which then scales and shows the bitmap.
 */
package sg.vallavio.laylio2.contentFragments;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.net.URL;

public class StaggeredGridViewItem implements ContentListItemType {
    private String id;
    private URL imageUrl;

    public StaggeredGridViewItem(String id, URL imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public URL getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns null instead of throwing when no URL was given.
     */
    public String getImagetUrlString() {
        if (imageUrl == null) {
            return null;
        }
        return imageUrl.toString();
    }

    @Override
    public int getItemType() {
        // Type 11 must map to a StaggeredGridViewItemViewHolder, because handleViewHolder casts to
        // it.
        return 11;
    }

    @Override
    public void handleViewHolder(Context context, ContentListItemViewHolder holder) {
        StaggeredGridViewItemViewHolder sggvIvh = (StaggeredGridViewItemViewHolder) holder;
        // the view holder itself is the load target and scales the bitmap
        Picasso.get().load(getImagetUrlString()).into(sggvIvh);
    }
}
