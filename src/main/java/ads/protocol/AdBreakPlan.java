/*
 * Immutable description of an ad break: a time window, ordered slots, timing and a label. It is
 * assembled through Builder and turned into bytes by ProtoEncoder, which uses the getters'
 * ProtoField tags 1 to 4. build wraps the builder's slot list in an unmodifiable view rather than
 * copying it, so addSlot calls made later on the same builder also appear in plans already built.
 */
package ads.protocol;

import encoding.ProtoEncoder;
import proto.ProtoField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdBreakPlan {

    public static final class Builder {

        private TimeSpan window;

        private List<AdSlot> slots;

        private AdTiming timing;

        private String label;

        /**
         * Defaults are no window, no timing, an empty slot list and an empty label.
         */
        Builder() {
            this.window = null;
            this.slots = new ArrayList<>();
            this.timing = null;
            this.label = "";
        }

        public AdBreakPlan.Builder addSlot(AdSlot adSlot) {
            this.slots.add(adSlot);
            return this;
        }

        public AdBreakPlan build() {
            return new AdBreakPlan(this.window, Collections.unmodifiableList(this.slots), this.timing, this.label);
        }

        public AdBreakPlan.Builder setLabel(String str) {
            this.label = str;
            return this;
        }

        public AdBreakPlan.Builder setTiming(AdTiming adTiming) {
            this.timing = adTiming;
            return this;
        }

        public AdBreakPlan.Builder setWindow(TimeSpan timeWindow) {
            this.window = timeWindow;
            return this;
        }
    }

    /**
     * Plan with every field at its default value.
     */
    private static final AdBreakPlan defaultInstance = new AdBreakPlan.Builder().build();

    public static AdBreakPlan.Builder newBuilder() {
        return new AdBreakPlan.Builder();
    }

    /**
     * Tags come from these annotations, not from declaration order: label is tag 4 even though its
     * field is declared first.
     */
    @ProtoField(tag=4)
    public String getLabel() {
        return this.label;
    }

    @ProtoField(tag=3)
    public AdTiming getTiming() {
        return this.timing;
    }

    @ProtoField(tag=2)
    public List<AdSlot> getSlots() {
        return this.slots;
    }

    @ProtoField(tag=1)
    public TimeSpan getWindow() {
        return this.window;
    }

    private final String label;

    private final List<AdSlot> slots;

    private final TimeSpan window;

    private final AdTiming timing;

    AdBreakPlan(TimeSpan timeWindow, List<AdSlot> list, AdTiming adTiming, String str) {
        this.window = timeWindow;
        this.slots = list;
        this.timing = adTiming;
        this.label = str;
    }

    /**
     * Serialization is left entirely to ProtoEncoder, which reads this object's tagged getters.
     */
    public byte[] encode() {
        return ProtoEncoder.encode(this);
    }
}
