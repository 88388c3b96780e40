/*
 * Keeps the title, description and image views that a content row was built with. The creator
 * hands them in instead of the holder finding them in itemView, so binding fills them directly;
 * each is set once in the constructor.
 */
package sg.vallavio.laylio2.contentFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a content entry's title, description and image.
 */
public class ContentItemViewHolder extends ContentListItemViewHolder {

    private TextView itemTitle;
    private TextView itemDescription;
    private ImageView imageView;

    public ContentItemViewHolder(View itemView, TextView itemTitle, TextView itemDescription, ImageView imageView) {
        super(itemView);
        this.itemTitle = itemTitle;
        this.itemDescription = itemDescription;
        this.imageView = imageView;
    }

    public TextView getItemTitle() {
        return itemTitle;
    }

    public TextView getItemDescription() {
        return itemDescription;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
