package sg.vallavio.audio;

import android.net.Uri;
import android.util.Base64;

import org.jose4j.jws.JsonWebSignature;

import org.jose4j.jwt.JwtClaims;

import org.jose4j.lang.JoseException;

import javax.crypto.spec.SecretKeySpec;

/**
 * Generates a JWT Token for streaming
 */
public class StreamAuthentication {

    private String oid;
    private String key;

    public StreamAuthentication(String oid, String key) {
        // oid is required, but key is not checked here. A null or malformed key will fail when
        // decoded, in generateToken.
        if (oid == null || oid.isEmpty()) {
            throw new IllegalArgumentException("oid cannot be empty/null");
        }

        this.oid = oid;
        this.key = key;
    }

    /**
     * Generates a JWT Token for streaming, signed with the configured key
     * @return A JWT Token for streaming
     */
    private String generateToken() {
        try {
            JwtClaims claims = new JwtClaims();
            // Each call makes a short-lived token with a new JWT id, so a token must be generated
            // per request and not cached.
            claims.setExpirationTimeMinutesInTheFuture(10.0F);
            claims.setGeneratedJwtId();
            claims.setClaim("oid", oid);
            JsonWebSignature builder = new JsonWebSignature();
            builder.setAlgorithmHeaderValue("HS256");
            builder.setHeader("typ", "JWT");
            builder.setPayload(claims.toJson());
            builder.setDoKeyValidation(false);
            // The key is expected in URL-safe Base64 and is decoded to raw bytes for HMAC-SHA256.
            byte[] decodedKey = Base64.decode(key, Base64.URL_SAFE);
            builder.setKey(new SecretKeySpec(decodedKey, "HmacSHA256"));
            return builder.getCompactSerialization();
        } catch (JoseException e) {
            // Signing failures return an empty token, which appendTokenForStreamUri treats as "no
            // token".
            return "";
        }
    }

    /**
     * Generates the Uri required for streaming
     * @param uri - The url to append auth token to
     * @return The Uri with auth token. If no token could be generated, return the natural uri.
     */
    public Uri appendTokenForStreamUri(Uri uri) {
        String token = generateToken();
        if(token != null && !token.isEmpty()) {
            String authParameter = "authtoken=" + token;
            // A new query string is started with "?" when none exists; otherwise the token is
            // added with "&". The token is appended as-is, without encoding.
            if (uri.getQueryParameterNames().isEmpty()) {
                String result = uri.toString() + "?" + authParameter;
                return Uri.parse(result);
            } else {
                String result = uri.toString() + "&" + authParameter;
                return Uri.parse(result);
            }
        } else {
            // With no token, the same Uri instance is returned unchanged.
            return uri;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StreamAuthentication that = (StreamAuthentication) o;

        if (oid != null ? !oid.equals(that.oid) : that.oid != null) {
            return false;
        }
        return !(key != null ? !key.equals(that.key) : that.key != null);

    }

    @Override
    public int hashCode() {
        // The result is 31 * hash(oid) + hash(key).
        int result = 31 * (oid != null ? oid.hashCode() : 0);
        result = result + (key != null ? key.hashCode() : 0);
        return result;
    }
}
