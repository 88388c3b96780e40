/*
 * Holds the image and two labels of a single-image list row so a list item can fill them without
 * looking views up again.
 */
package sg.vallavio.laylio2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class SingleImageContentItemViewHolder extends ContentListItemViewHolder {

    private ImageView cardViewImg;
    private TextView descLbl;
    private TextView titleLbl;

    /**
     * The views come in from the caller instead of being found in the layout here;
     * SingleImageContentListItem casts its holder to this class and writes through these getters.
     */
    public SingleImageContentItemViewHolder(View layout, ImageView cardViewImg,
            TextView titleLbl, TextView descLbl) {
        super(layout);
        this.cardViewImg = cardViewImg;
        this.titleLbl = titleLbl;
        this.descLbl = descLbl;
    }

    public ImageView getCardViewImg() {
        return cardViewImg;
    }

    public TextView getDescLbl() {
        return descLbl;
    }

    public TextView getTitleLbl() {
        return titleLbl;
    }
}
