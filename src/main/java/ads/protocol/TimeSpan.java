/*
 * Immutable start and end pair of longs, built with Builder and tagged for encoding, with start as
 * field 1 and end as field 2. Nothing here checks that start is at most end.
 */
package ads.protocol;

import proto.ProtoField;

public final class TimeSpan {

    public static final class Builder {

        private long end;

        private long start;

        /**
         * Both bounds default to 0, so an unset span reads as 0 to 0.
         */
        Builder() {
            this.start = 0L;
            this.end = 0L;
        }

        public TimeSpan build() {
            return new TimeSpan(this.start, this.end);
        }

        public TimeSpan.Builder setEnd(long end) {
            this.end = end;
            return this;
        }

        public TimeSpan.Builder setStart(long start) {
            this.start = start;
            return this;
        }
    }

    private static final TimeSpan defaultInstance = new TimeSpan.Builder().build();

    public static TimeSpan.Builder newBuilder() {
        return new TimeSpan.Builder();
    }

    @ProtoField(tag=2)
    public long getEnd() {
        return this.end;
    }

    @ProtoField(tag=1)
    public long getStart() {
        return this.start;
    }

    private final long end;

    private final long start;

    /**
     * Takes start first, then end, the opposite of the field declaration order.
     */
    TimeSpan(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
