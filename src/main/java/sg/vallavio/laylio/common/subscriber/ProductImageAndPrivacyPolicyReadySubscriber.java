/*
 * Prepares a login screen from a Product. It picks a background near 750x1334 and a logo near
 * 500x500, loads both with Picasso, and hides the loading indicator once both are found.
 * Separately, it shows the privacy policy label when the product carries a policy link.
 */
package sg.vallavio.laylio.common.subscriber;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import sg.vallavio.config.Image;
import sg.vallavio.config.product.Product;
import sg.vallavio.utils.ImageFinder;

public class ProductImageAndPrivacyPolicyReadySubscriber extends CrashlyticsLoggingSubscriber<Product> {

        private Context context;

        private View loginLayout;
        private View loadingCircle;
        private View privacyPolicyLbl;
        private ImageView backgroundImage;
        private ImageView appLogo;

        public ProductImageAndPrivacyPolicyReadySubscriber(Context context,
                                                           View loginLayout,
                                                           View loadingCircle,
                                                           View privacyPolicyLbl,
                                                           ImageView backgroundImage,
                                                           ImageView appLogo
        ) {

            this.context = context;

            this.loginLayout = loginLayout;
            this.loadingCircle = loadingCircle;
            this.privacyPolicyLbl = privacyPolicyLbl;
            this.backgroundImage = backgroundImage;
            this.appLogo = appLogo;

        }

        @Override
        public void onNext(Product product) {
            //get the bg image
            ImageFinder imageFinder = new ImageFinder(product.getBackgroundImages());
            // Fixed target sizes are used here rather than the screen size, so every device asks
            // ImageFinder for the same background size.
            Image backgroundImageEntity = imageFinder.findImage(750, 1334);

            //get the logo/icon
            imageFinder = new ImageFinder(product.getLogos());
            Image logoImageEntity = imageFinder.findImage(500, 500);

            // Neither image is loaded unless both were found, so the loading circle stays visible
            // if either one is missing.
            if (backgroundImageEntity != null && logoImageEntity!=null) {
                //set image view's images
                Picasso.get().load(backgroundImageEntity.getUrlString()).into(this.backgroundImage);
                Picasso.get().load(logoImageEntity.getUrlString()).into(this.appLogo);

                // Picasso loads asynchronously, so the circle may disappear before the images
                // actually appear.
                this.loadingCircle.setVisibility(View.GONE);
            }

            // The label is only ever made visible here; a product without a link leaves its
            // current visibility as it was.
            if (product.getPrivacyPolicyLinkString()!=null) {
                privacyPolicyLbl.setVisibility(View.VISIBLE);
            }
        }
}
