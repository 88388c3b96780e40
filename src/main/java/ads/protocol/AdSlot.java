/*
 * Immutable named slot holding a list of LocaleInfo creatives. It is created through Builder and
 * tagged for encoding, with name as field 1 and creatives as field 2.
 */
package ads.protocol;

import proto.ProtoField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdSlot {

    public static final class Builder {

        private List<LocaleInfo> creatives;

        private String name;

        Builder() {
            this.name = "";
            this.creatives = new ArrayList<>();
        }

        /**
         * Wraps the current list in an unmodifiable view, so a list passed to setCreatives stays
         * shared with the caller, and the caller's later changes appear in the slot.
         */
        public AdSlot build() {
            return new AdSlot(this.name, Collections.unmodifiableList(this.creatives));
        }

        /**
         * Replaces the default empty list; passing null here makes build throw, because
         * Collections.unmodifiableList rejects null.
         */
        public AdSlot.Builder setCreatives(List<LocaleInfo> list) {
            this.creatives = list;
            return this;
        }

        public AdSlot.Builder setName(String str) {
            this.name = str;
            return this;
        }
    }

    private static final AdSlot defaultInstance = new AdSlot.Builder().build();

    public static AdSlot.Builder newBuilder() {
        return new AdSlot.Builder();
    }

    @ProtoField(tag=2)
    public List<LocaleInfo> getCreatives() {
        return this.creatives;
    }

    @ProtoField(tag=1)
    public String getName() {
        return this.name;
    }

    private final List<LocaleInfo> creatives;

    private final String name;

    AdSlot(String str, List<LocaleInfo> list) {
        this.name = str;
        this.creatives = list;
    }
}
