/*
 * Grid cell holder that is also a Picasso Target. It shows the placeholder while loading, then
 * sets the loaded bitmap on its ImageView, scaled down to at most 750 pixels wide.
 */
package sg.vallavio.laylio2.contentFragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class StaggeredGridViewItemViewHolder extends ContentListItemViewHolder implements Target {
    private ImageView imageView;


    public StaggeredGridViewItemViewHolder(View itemView, ImageView imageView) {
        super(itemView);
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // downscale images wider than 750px, keeping the aspect ratio
        if (bitmap.getWidth() > 750) {
            // Example: a 1000×333 bitmap gives a ratio of about 1.333 and a new height of 249,
            // because the int cast truncates 249.75.
            float ratio = bitmap.getWidth() / 750f;
            int newHeight = (int) (bitmap.getHeight() / ratio);
            // The last argument, false, scales without bilinear filtering.
            Bitmap newPic = Bitmap.createScaledBitmap(bitmap, 750, newHeight, false);
            imageView.setImageBitmap(newPic);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {}

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        imageView.setImageDrawable(placeHolderDrawable);
    }

}
