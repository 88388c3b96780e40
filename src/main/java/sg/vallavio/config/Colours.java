/*
 * Pairs a primary and a secondary Colour, compared and hashed by both.
 */
package sg.vallavio.config;

import java.io.Serializable;

public class Colours implements Serializable {

    private Colour primary;
    private Colour secondary;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Colours colours = (Colours) o;

        // Both colours must be non-null here and in hashCode; the no-argument constructor ensures
        // that, and the two-argument one does not check.
        if (!primary.equals(colours.primary)) return false;
        return secondary.equals(colours.secondary);

    }

    public Colour getPrimary() {
        return primary;
    }

    public Colour getSecondary() {
        return secondary;
    }

    @Override
    public int hashCode() {
        int result = primary.hashCode();
        result = 31 * result + secondary.hashCode();
        return result;
    }

    /**
     * Starts both colours as fresh default Colour objects.
     */
    public Colours() {
        this.primary = new Colour();
        this.secondary = new Colour();
    }

    public Colours(Colour primary, Colour secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
