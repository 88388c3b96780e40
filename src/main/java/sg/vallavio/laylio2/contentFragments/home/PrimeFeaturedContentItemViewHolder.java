/*
 * Displays a featured image in one of three slots: a landscape card, a square layout or a portrait
 * card. It also acts as a Picasso Target, so Picasso's load callbacks decide which slot is
 * visible. The placeholder and the error drawable always go into the landscape slot. A loaded
 * bitmap may first be halved, and then its width-to-height comparison picks the slot. The getters
 * return the same view references that were passed to the constructor.
 */
package sg.vallavio.laylio2.contentFragments.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class PrimeFeaturedContentItemViewHolder extends ContentListItemViewHolder implements Target {
    private CardView landscapeCardView;
    private View squareImgLayout;
    private CardView portraitCardView;
    private ImageView landscapeImageView;
    private ImageView squareImageView;
    private ImageView portraitImageView;
    private TextView title;
    private TextView desc;
    public PrimeFeaturedContentItemViewHolder(@NonNull View itemView,
                                              CardView landscapeCardView, View squareImgLayout, CardView portraitCardView,
                                              ImageView landscapeImageView, ImageView squareImageView, ImageView portraitImageView,
                                              TextView title, TextView desc) {
        super(itemView);
        this.landscapeCardView = landscapeCardView;
        this.squareImgLayout = squareImgLayout;
        this.portraitCardView = portraitCardView;
        this.landscapeImageView = landscapeImageView;
        this.squareImageView = squareImageView;
        this.portraitImageView = portraitImageView;
        this.title = title;
        this.desc = desc;
    }

    public TextView getDesc() {
        return desc;
    }

    public CardView getLandscapeCardView() {
        return landscapeCardView;
    }

    public ImageView getLandscapeImageView() {
        return landscapeImageView;
    }

    public CardView getPortraitCardView() {
        return portraitCardView;
    }

    public ImageView getPortraitImageView() {
        return portraitImageView;
    }

    public ImageView getSquareImageView() {
        return squareImageView;
    }

    public View getSquareImgLayout() {
        return squareImgLayout;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * On failure the holder returns to the landscape-only state and shows the error drawable
     * Picasso passes in, which may be null.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        landscapeCardView.setVisibility(View.VISIBLE);
        squareImgLayout.setVisibility(View.GONE);
        portraitCardView.setVisibility(View.GONE);
        landscapeImageView.setImageDrawable(errorDrawable);
    }

    /**
     * Before the load starts, the landscape slot holds the placeholder, so the card keeps a
     * visible frame until the bitmap arrives.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolder) {
        landscapeCardView.setVisibility(View.VISIBLE);
        squareImgLayout.setVisibility(View.GONE);
        portraitCardView.setVisibility(View.GONE);
        landscapeImageView.setImageDrawable(placeHolder);
    }

    /*
    Images wider than 1080 are scaled down by half for very large displays.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Only widths strictly above 1080 are halved, with integer division. For example,
        // 2160x1440 becomes 1080x720, while 1080x1920 stays unchanged.
        if (width > 1080) {
            width = width/2;
            height = height / 2;
        }

        // The last argument, false, turns off bilinear filtering. Scaling then uses
        // nearest-neighbour sampling, which is faster but rougher.
        Bitmap scaleBmp = Bitmap.createScaledBitmap(bitmap, width, height, false);

        // The orientation is tested on the halved size, so the halving can change the case. For
        // example, 1081x1080 becomes 540x540 and lands in the square slot rather than the
        // landscape one.
        if (width > height) {
            landscapeCardView.setVisibility(View.VISIBLE);
            squareImgLayout.setVisibility(View.GONE);
            portraitCardView.setVisibility(View.GONE);
            landscapeImageView.setImageBitmap(scaleBmp);
        } else if (width == height) {
            landscapeCardView.setVisibility(View.GONE);
            squareImgLayout.setVisibility(View.VISIBLE);
            portraitCardView.setVisibility(View.GONE);
            squareImageView.setImageBitmap(scaleBmp);
        } else {
            landscapeCardView.setVisibility(View.GONE);
            squareImgLayout.setVisibility(View.GONE);
            portraitCardView.setVisibility(View.VISIBLE);
            portraitImageView.setImageBitmap(scaleBmp);
        }
    }
}
