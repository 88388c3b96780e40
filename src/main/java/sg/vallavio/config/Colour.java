/*
 * Value type for an RGB triple, made equal and hashed by its three parts.
 */
package sg.vallavio.config;

import java.io.Serializable;

/**
 * An RGB colour, each part from 0 to 255; a new Colour is black.
 */
public class Colour implements Serializable {

    /**
     * The constructors store each part as given; keeping it within 0 to 255 is up to the caller.
     */
    private int r;
    private int g;
    private int b;

    public Colour() {
    }

    public Colour(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Colour colour = (Colour) o;
        return r == colour.r && g == colour.g && b == colour.b;
    }

    @Override
    public int hashCode() {
        // Works out to 961r + 31g + b; for example, (1, 2, 3) gives 31 * (31 + 2) + 3 = 1026, and
        // equal colours always hash alike.
        return 31 * (31 * r + g) + b;
    }
}
