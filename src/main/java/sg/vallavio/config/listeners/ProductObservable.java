/*
 * Binds the single-object content-provider observable to the product record. The base class
 * receives two fixed codes, and the marshaller converts one Product, not a list.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.ProductJsonMarshaller;
import sg.vallavio.config.product.Product;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class ProductObservable extends ContentProviderObservable<Product> {
    /**
     * Final authority from which getUri builds the products Uri.
     */
    private final String authority;

    public ProductObservable(String authority) {
        super(8, 34);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<Product> getMarshaller() {
        return new ProductJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getProductsUri(authority);
    }
}
