/*
 * Null-tolerant string checks, plus URL encoding and decoding helpers that return the input
 * unchanged if the charset is unsupported.
 */
package sg.vallavio.utils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils {

    public static String EmptyIfNull(String value) {
        return value == null ? "" : value;
    }


    public static boolean IsEmpty(String value) {
        // Null counts as not empty here; IsNullOrEmpty treats null as empty.
        return (value != null && ("".equals(value) || value.length() == 0));
    }


    /**
     * True if any argument is null or empty; with no arguments it returns false. A String[] can be
     * passed directly to check its elements.
     */
    public static boolean IsNullOrEmpty(String... args) {
        if (args.length == 1)
            return (args[0] == null || IsEmpty(args[0]));

        for (String arg : args)
            if (arg == null || IsEmpty(arg))
                return true;

        return false;
    }

    public static String URLDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String URLEncode(String value) {
        try {
            // Turns URLEncoder's form encoding into percent style: "a b*~" encodes to "a+b*%7E"
            // and ends up as "a%20b%2A~".
            return URLEncoder.encode(value, "UTF8").replace("+", "%20")
                    .replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {

        }
        return value;
    }

    public static String getUrlString(URL url) {
        if (url == null)
            return null;

        return url.toString();
    }

}
