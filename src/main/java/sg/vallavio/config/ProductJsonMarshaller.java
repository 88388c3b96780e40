/*
 * Converts a Product to and from JSON with a default Gson, refusing invalid products in both
 * directions.
 */
package sg.vallavio.config;

import com.google.gson.Gson;

import sg.vallavio.config.product.Product;

public class ProductJsonMarshaller extends JsonMarshaller<Product>
{
    private Gson gson = new Gson();

    @Override
    public Product fromJson(final String json)
    {
        try
        {
            final Product product = gson.fromJson(json, Product.class);
            if(product != null && product.isValid())
            {
                return product;
            }
            else
            {
                throw new ConfigParserException("product is invalid");
            }
        }
        catch(final Exception e)
        {
            // Catches everything, including the invalid-product exception just above, so callers
            // always get a ConfigParserException wrapping the original error; null or empty input
            // makes Gson return null and ends up here too.
            throw new ConfigParserException(e);
        }
    }

    @Override
    public String toJson(final Product forSerialising)
    {
        // A null argument fails here with NullPointerException, not ConfigParserException.
        if(forSerialising.isValid())
        {
            return gson.toJson(forSerialising);
        }
        else
        {
            throw new ConfigParserException("cannot serialise invalid config");
        }
    }
}
