/*
 * Splits a URL into its base, ending in "?", and a map of query parameters, and joins them back
 * with toString. The base keeps the "?" so toString can simply append the "&"-joined pairs.
 */
package app.companion;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlParams {

    public String baseUrl;
    public Map<String, String> params;

    public UrlParams(String baseUrl, Map<String, String> params) {
        this.baseUrl = baseUrl;
        this.params = params;
    }

    /**
     * The split is at the first "?" only. Pairs are split on "&", then at the first "=" only, so
     * values may contain "?" and "=". Example: "a?x=1&y" gives base "a?" and
     * {x=1, y=null}.
     */
    public static UrlParams parse(String urlString) {
        String baseUrl;
        Map<String, String> params;
        if (urlString.contains("?")) {
            String[] components = urlString.split("\\?", 2);
            baseUrl = components[0] + "?";
            if (components.length > 1) {
                String[] paramVals = components[1].split("&");
                params = new HashMap<>();
                for (String keyValuePair: paramVals) {
                    // Empty pairs, such as those from "&&" or a trailing "&", are skipped. A key
                    // that appears more than once keeps its last value.
                    if (!keyValuePair.isEmpty()) {
                        String[] p = keyValuePair.split("=", 2);
                        params.put(p[0], p.length > 1 ? p[1] : null);
                    }
                }
            } else {
                params = new HashMap<>();
            }
        } else {
            baseUrl = urlString + "?";
            params = new HashMap<>();
        }
        return new UrlParams(baseUrl, params);
    }

    @Override
    public String toString() {
        String result = baseUrl;
        String paramsString = "";
        // A HashMap from parse gives no set pair order, so the rebuilt query may list the
        // parameters in another order than the input. With no parameters, the result is just the
        // base ending in "?".
        if (params != null && params.size() != 0) {
            StringBuilder builder = new StringBuilder();
            Set<Map.Entry<String, String>> entries = params.entrySet();
            int i = 0;
            for (Map.Entry<String, String> entry: entries) {
                builder.append(entry.getKey());
                // A key with a null value is written without "=", so "y" with no value comes back
                // as just "y".
                if (entry.getValue() != null) {
                    builder.append("=");
                    builder.append(entry.getValue());
                }
                // The counter places "&" between pairs but not after the last one.
                if (i != entries.size() - 1) {
                    builder.append("&");
                }
                i += 1;
            }
            paramsString = builder.toString();
        }
        result += paramsString;
        return result;
    }
}
