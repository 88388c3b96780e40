/*
 * Makes every instance equal to every other of the same class, with a constant hash of 0 to match.
 */
package sg.vallavio.config.product;

import java.io.Serializable;

/**
 * One entry of the product's per-app configuration map; the code reads none of its values, so
 * any two are equal.
 */
public class AppConfig implements Serializable {

    @Override
    public boolean equals(Object o) {
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
