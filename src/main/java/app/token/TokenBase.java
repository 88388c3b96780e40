/*
 * Holds the state shared by token types: a header of string entries, a byte payload, a key, a
 * provider context, algorithm constraints and an enabled flag. The algorithm is simply the "alg"
 * header entry, and each header write clears the header's cached JSON and encoding. Subclasses
 * implement reset(), which setKey() calls only when the key actually changes. toString() shows the
 * class name, the header JSON and the label when one is set.
 */
package app.token;

import org.jose4j.base64url.Base64Url;
import org.jose4j.jca.ProviderContext;
import org.jose4j.jwa.AlgorithmConstraints;

import java.security.Key;
import java.util.Collections;
import java.util.Set;

public abstract class TokenBase {
    /**
     * Every instance starts with this one shared provider context until a subclass replaces it.
     */
    private static final ProviderContext DEFAULT_PROVIDER = new ProviderContext();

    private AlgorithmConstraints mode;
    protected Base64Url codec;
    protected String label;

    protected JoseHeader header;
    private Set<String> keys;
    private byte[] bytes;
    private ProviderContext provider;
    private Key key;
    protected boolean enabled;

    public TokenBase() {
        this.codec = new Base64Url();
        this.header = new JoseHeader();
        this.enabled = true;
        this.mode = AlgorithmConstraints.NO_CONSTRAINTS;
        // An immutable empty set, so it holds no entries until replaced.
        this.keys = Collections.emptySet();
        this.provider = DEFAULT_PROVIDER;
    }

    protected AlgorithmConstraints getMode() {
        return mode;
    }

    public String getAlgorithm() {
        return getHeader("alg");
    }

    protected String getEncodedHeader() {
        return header.getEncoded();
    }

    public String getHeader(String key) {
        return header.getDigest(key);
    }

    public JoseHeader getHeaderObject() {
        return header;
    }

    protected byte[] getBytes() {
        return bytes;
    }

    public Key getKey() {
        return key;
    }

    protected ProviderContext getProvider() {
        return provider;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMode(AlgorithmConstraints mode) {
        this.mode = mode;
    }

    public void setAlgorithm(String algString) {
        setHeader("alg", algString);
    }

    protected abstract void reset();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeader(String key, String value) {
        header.setString(key, value);
    }

    protected void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setKey(Key key) {
        Key previous = this.key;

        // Reset runs when the key goes from null to non-null, from non-null to null, or to a key
        // that is not equal to the previous one; setting an equal key or null twice does not
        // reset. Reset runs before the assignment, so reset() still sees the old key through
        // getKey().
        if (key == null ? previous != null : previous == null || !key.equals(previous)) {
            reset();
        }

        this.key = key;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(getClass().getSimpleName());
        sb.append(getHeaderObject().getJson());

        if (label != null) {

            sb.append("->").append(label);

        }

        return sb.toString();
    }
}
