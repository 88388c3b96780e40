/*
 * Wraps a last-modified timestamp in epoch milliseconds, valid when it is zero or positive, so 0
 * passes and -1 fails.
 */
package sg.vallavio.config;

import java.io.Serializable;

public class LastModifiedEpochData implements Serializable, Validatable {

    private long last_modified_epoch_millis;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LastModifiedEpochData that = (LastModifiedEpochData) o;

        return last_modified_epoch_millis == that.last_modified_epoch_millis;

    }

    public long getLast_modified_epoch_millis() {
        return last_modified_epoch_millis;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does.
        return (int) (last_modified_epoch_millis ^ (last_modified_epoch_millis >>> 32));
    }

    @Override
    public boolean isValid() {
        return last_modified_epoch_millis >= 0;
    }

    public LastModifiedEpochData(long last_modified_epoch_millis) {
        this.last_modified_epoch_millis = last_modified_epoch_millis;
    }
}
