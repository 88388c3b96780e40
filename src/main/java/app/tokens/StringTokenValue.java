/*
 * Wraps one non-null string as a token value compared by content. Equality, hashing and toString
 * all go through that string, and matchesAny tests it against a comma-separated list.
 */
package app.tokens;

public class StringTokenValue implements TokenValue {

    private final String value;

    public StringTokenValue(String value) {
        // Rejecting null here lets every other method dereference value without checks.
        if (value == null) {
            throw new IllegalArgumentException();
        }
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public TokenValue copy() {
        return new StringTokenValue(getValue());
    }

    @Override
    public boolean matchesAny(String value) {
        // All spaces are stripped before splitting, so "a, b" becomes "a,b" and matches a stored a
        // or b, while a stored value containing a space never matches.
        String values = value.replaceAll(" ", "");
        for (String value1 : values.split(",")) {
            if (this.value.equals(value1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StringTokenValue tokenValue = (StringTokenValue) o;

        return value.equals(tokenValue.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return getValue();
    }
}
