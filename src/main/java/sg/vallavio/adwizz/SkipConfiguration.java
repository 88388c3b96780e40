/*
 * Holds one wait time in seconds as a serializable value, and both equality and hash code come
 * from that number alone.
 */
package sg.vallavio.adwizz;

import java.io.Serializable;

public class SkipConfiguration implements Serializable {
    private int waitSeconds; 

    public SkipConfiguration(int waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

    /**
     * With no argument the wait is Integer.MIN_VALUE, so an instance made this way equals only
     * another one made the same way.
     */
    public SkipConfiguration() {
        this.waitSeconds = Integer.MIN_VALUE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SkipConfiguration other = (SkipConfiguration) o;
        return waitSeconds == other.waitSeconds;
    }

    public int getWaitSeconds() {
        return waitSeconds;
    }

    @Override
    public int hashCode() {
        return waitSeconds;
    }
}
