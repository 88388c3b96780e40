package app.token;

import org.jose4j.base64url.Base64Url;
import org.jose4j.json.JsonUtil;
import org.jose4j.lang.JsonHelp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Header values kept in insertion order (LinkedHashMap), so the JSON lists keys in the order they
 * were first put. The JSON and encoded forms are computed on demand and cached.
 */
public class JoseHeader {
    private String serialized;
    private String encoded;
    protected Base64Url codec;

    private Map<String, Object> values;

    /**
     * Construct a blank JoseHeader.
     */
    public JoseHeader() {
        this.codec = new Base64Url();
        this.values = new LinkedHashMap<String, Object>();
    }

    /**
     * Retrieve this JoseHeader in its encoded form.
     *
     * @return the encoded JSON of this JoseHeader.
     */
    public String getEncoded() {
        // Built from getJson(), so it is computed at most once between writes.
        if (encoded == null) {
            String serialized = getJson();
            encoded = codec.base64UrlEncodeUtf8ByteRepresentation(serialized);
        }

        return encoded;
    }

    /**
     * Retrieve the JSON representation of this JoseHeader.
     *
     * @return the JSON representation of this JoseHeader.
     */
    public String getJson() {
        // A value object changed after this point is not seen, because the cached string is reused
        // until the next putValue.
        if (serialized == null) {
            serialized = JsonUtil.toJson(values);
        }

        return serialized;
    }

    /**
     * Retrieve the Object corresponding to key from JoseHeader.
     *
     * @param key the key to look up.
     * @return the Object corresponding to key from JoseHeader, or null if there is no value for the
     * supplied key.
     */
    public Object getValue(String key) {
        return values.get(key);
    }

    /**
     * Retrieve the String corresponding to key from JoseHeader.
     *
     * @param key the key to look up.
     * @return the String corresponding to key from JoseHeader.
     */
    public String getDigest(String key) {
        return JsonHelp.getString(values, key);
    }

    /**
     * Add an Object to this JoseHeader under the supplied key.
     *
     * @param key   the key to map to value.
     * @param value the value corresponding to key.
     */
    public void putValue(String key, Object value) {
        values.put(key, value);

        // Both caches are cleared together. Clearing only the JSON would let getEncoded return the
        // encoding of stale content.
        serialized = null;
        encoded = null;
    }

    /**
     * Add a String to this JoseHeader under the supplied key.
     *
     * @param key   the key mapping to value.
     * @param value the String corresponding to key.
     */
    public void setString(String key, String value) {
        putValue(key, value);
    }

}
