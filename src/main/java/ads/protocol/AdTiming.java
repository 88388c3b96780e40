/*
 * Immutable wrapper around a single TimeSpan, tagged as field 1 for encoding and created through
 * Builder.
 */
package ads.protocol;

import proto.ProtoField;

public final class AdTiming {

    public static final class Builder {

        private TimeSpan timeSpan;

        /**
         * The span stays null unless setTimeSpan is called, so getTimeSpan can return null.
         */
        Builder() {
            this.timeSpan = null;
        }

        public AdTiming build() {
            return new AdTiming(this.timeSpan);
        }

        public AdTiming.Builder setTimeSpan(TimeSpan timeSpan) {
            this.timeSpan = timeSpan;
            return this;
        }
    }

    private static final AdTiming defaultInstance = new AdTiming.Builder().build();

    public static AdTiming.Builder newBuilder() {
        return new AdTiming.Builder();
    }

    @ProtoField(tag=1)
    public TimeSpan getTimeSpan() {
        return this.timeSpan;
    }

    private final TimeSpan timeSpan;

    AdTiming(TimeSpan timeSpan) {
        this.timeSpan = timeSpan;
    }
}
