/*
 * Contract for a token's string value, copying, and matching an expected value.
 */
package app.tokens;

public interface TokenValue {

    String getValue();

    TokenValue copy();

    boolean matchesAny(String expectedValue);


    @Override
    String toString();
}
