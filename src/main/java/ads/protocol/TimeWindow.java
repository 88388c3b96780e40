/*
 * Immutable start and end pair of longs with the same shape and tags as TimeSpan: start is field 1
 * and end is field 2. AdBreakPlan's window field uses TimeSpan, not this type.
 */
package ads.protocol;

import proto.ProtoField;

public final class TimeWindow {

    public static final class Builder {

        private long end;

        private long start;

        /**
         * Both bounds default to 0 until the setters are called.
         */
        Builder() {
            this.start = 0L;
            this.end = 0L;
        }

        public TimeWindow build() {
            return new TimeWindow(this.start, this.end);
        }

        public TimeWindow.Builder setEnd(long j) {
            this.end = j;
            return this;
        }

        public TimeWindow.Builder setStart(long j) {
            this.start = j;
            return this;
        }
    }

    private static final TimeWindow defaultInstance = new TimeWindow.Builder().build();

    public static TimeWindow.Builder newBuilder() {
        return new TimeWindow.Builder();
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
     * j is the start and j2 is the end, in the order Builder.build passes them.
     */
    TimeWindow(long j, long j2) {
        this.start = j;
        this.end = j2;
    }
}
