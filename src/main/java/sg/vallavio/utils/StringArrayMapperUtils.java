/*
 * Converts arrays of "key|value" strings into string maps, and string maps into maps of parsed
 * Uris.
 */
package sg.vallavio.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class StringArrayMapperUtils {

    /**
     * The bar is escaped because split takes a regular expression, in which a bare | means
     * alternation.
     */
    private static final String DELIMITER = "\\|";

    public Map<Uri, Uri> convertStringMapToUris(Map<String, String> input) {
        Map<Uri, Uri> result = new HashMap<Uri, Uri>();

        for (Map.Entry<String, String> entry : input.entrySet()
                ) {
            // Keys that parse to equal Uris collapse into one entry, and the one iterated last
            // wins.
            result.put(Uri.parse(entry.getKey()), Uri.parse(entry.getValue()));
        }

        return result;
    }

    public Map<String, String> convertToHashMap(String[] rawStringList) {

        Map<String, String> result = new HashMap<>();

        for (String item : rawStringList) {

            // Stops at the first empty entry and returns what was collected; later entries are
            // ignored.
            if (item.isEmpty()) {
                return result;
            }

            if (!item.contains("|")) {
                throw new IllegalArgumentException("Input must contain | as delimiter");
            }

            // split drops trailing empty parts: "a|b|c" keeps a→b and drops c, while "a|" leaves
            // one part and throws below. A repeated key keeps its last value.
            String[] values = item.split(DELIMITER);

            if (values.length > 1) {
                result.put(values[0], values[1]);
            } else {
                throw new IllegalArgumentException("Unrecognized Format : " + item);
            }
        }

        return result;
    }


}
