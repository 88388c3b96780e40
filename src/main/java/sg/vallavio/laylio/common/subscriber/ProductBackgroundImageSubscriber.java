/*
 * Loads a product's background image into an ImageView when a Product is emitted, using the image
 * ImageFinder picks for a target size. That size is either passed in or, with the Activity
 * constructor, read from the display in pixels. Errors and completion are only logged by the
 * parent class.
 */
package sg.vallavio.laylio.common.subscriber;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import sg.vallavio.config.Image;
import sg.vallavio.config.product.Product;
import sg.vallavio.utils.ImageFinder;

public class ProductBackgroundImageSubscriber extends CrashlyticsLoggingSubscriber<Product> {
    private final Context context;

    private ImageView background;
    private final int width;
    private final int height;

    public ProductBackgroundImageSubscriber(Context context, ImageView backgroundImage, int screenWidth, int screenHeight) {
        this.context = context;
        this.background = backgroundImage;
        this.width = screenWidth;
        this.height = screenHeight;
    }

    @Override
    public void onNext(Product response) {
        // A null product, or no image chosen for the target size, leaves the view unchanged.
        if (response != null) {
            ImageFinder imageFinder = new ImageFinder(response.getBackgroundImages());
            Image backgroundImage = imageFinder.findImage(this.width, this.height);

            if (backgroundImage != null) {
                Picasso.get().load(backgroundImage.getUrl().toString()).into(this.background);
            }
        }
    }

    /**
     * The display has to be measured before the fields are assigned, and a this(...) call would
     * have to come first, so the final fields are set directly here.
     */
    public ProductBackgroundImageSubscriber(Activity context, ImageView backgroundImage) {
        //use the activity's display size as the target image size
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics dmDisplay = new DisplayMetrics();
        display.getMetrics(dmDisplay);

        this.context = context;
        this.background = backgroundImage;
        this.width = dmDisplay.widthPixels;
        this.height = dmDisplay.heightPixels;
    }
}
