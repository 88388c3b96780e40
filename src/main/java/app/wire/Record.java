/*
 * Encodes one record in protobuf wire format with the nano runtime: twenty-nine numbered fields of
 * strings, ints, bools, a float and two repeated nested types, Tag and Detail.
 * computeSerializedSize adds up the encoded length of every field that writeTo will emit, and
 * writeTo emits them in field-number order, each Tag or Detail as a length-delimited entry whose
 * prefix comes from that element's own size computation. Strings and scalars at their default are
 * left out, except field 1. Tag and Detail follow the same pattern, each with its own lazily
 * created empty array.
 */
package app.wire;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import proto.ProtoMessage;

import java.io.IOException;

/**
 * A message type whose computeSerializedSize and writeTo must visit the same fields with the same skip
 * rules, or the computed length will not match the bytes written.
 */
public final class Record extends ProtoMessage {

    /**
     * Field 1 has no default check, so even version = 0 costs 2 bytes, one tag byte and one varint
     * byte.
     */
    public int version = 0;
    /**
     * String fields must not be null, since each check calls equals on the field itself; a
     * zero-length string is left out.
     */
    public String name = "";
    public String title = "";
    public String author = "";
    /**
     * Initialised from the shared Tag empty array, so building the first Record triggers that
     * array's lazy creation.
     */
    public Tag[] tags = Tag.emptyArray();
    public String summary = "";
    public String source = "";
    public String location = "";
    public boolean enabled = false;
    public String comment = "";
    public String remark = "";
    public Detail[] details = Detail.emptyArray();
    /**
     * Compared by bit pattern, so -0.0f is written though it equals 0.0f numerically; a written
     * value costs 5 bytes, one tag byte plus four fixed bytes.
     */
    public float ratio = 0.0f;
    public String label = "";
    public int priority = 0;
    /**
     * From field 16 on, the tag needs two varint bytes because the field number shifted left by
     * three exceeds 127; owner = "ab" costs 2 + 1 + 2 = 5 bytes.
     */
    public String owner = "";
    public String region = "";
    public boolean active = false;
    public String link = "";
    public String icon = "";
    public String color = "";
    public String category = "";
    public int rank = 0;
    public String path = "";
    public int depth = 0;
    public String prefix = "";
    public String suffix = "";
    public String hint = "";
    public String footer = "";

    /**
     * Only cachedSize is set here; every other field already holds its default from its
     * initializer.
     */
    public Record() {
        cachedSize = -1;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Counted with no zero test, matching the unconditional write in writeTo.
        size += CodedOutputByteBufferNano.computeInt32Size(1, version);
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.title);
        }
        if (!this.author.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.author);
        }
        // Each non-null Tag adds its tag byte, its length varint and its own size, so three Tags
        // with both strings empty add 3 × 2 = 6 bytes if their superclass parts are empty.
        if (this.tags != null && this.tags.length > 0) {
            for (int i = 0; i < this.tags.length; i++) {
                Tag element = this.tags[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }
        if (!this.summary.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.summary);
        }
        if (!this.source.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.source);
        }
        if (!this.location.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.location);
        }
        if (this.enabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(9, this.enabled);
        }
        if (!this.comment.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.comment);
        }
        if (!this.remark.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.remark);
        }
        // Same rule under field 12; a Detail with only code = 7 adds 1 + 1 + 2 = 4 bytes, given an
        // empty superclass part.
        if (this.details != null && this.details.length > 0) {
            for (int i = 0; i < this.details.length; i++) {
                Detail element = this.details[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(12, element);
                }
            }
        }
        if (Float.floatToIntBits(this.ratio) != Float.floatToIntBits(0.0f)) {
            size += CodedOutputByteBufferNano.computeFloatSize(13, this.ratio);
        }
        if (!this.label.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, this.label);
        }
        // Zero is skipped; a negative priority is sign-extended to ten varint bytes, so -1 costs
        // 12 bytes with this two-byte...
        if (this.priority != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(15, this.priority);
        }
        if (!this.owner.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(16, this.owner);
        }
        if (!this.region.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, this.region);
        }
        if (this.active) {
            size += CodedOutputByteBufferNano.computeBoolSize(18, this.active);
        }
        if (!this.link.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(19, this.link);
        }
        if (!this.icon.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(20, this.icon);
        }
        if (!this.color.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(21, this.color);
        }
        if (!this.category.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(22, this.category);
        }
        if (this.rank != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(23, this.rank);
        }
        if (!this.path.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(24, this.path);
        }
        if (this.depth != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(25, this.depth);
        }
        if (!this.prefix.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(26, this.prefix);
        }
        if (!this.suffix.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(27, this.suffix);
        }
        if (!this.hint.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(28, this.hint);
        }
        if (!this.footer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(29, this.footer);
        }
        return size;
    }

    /**
     * Fields are written in ascending field-number order, matching computeSerializedSize; adding a
     * field means adding it to both methods with the same condition.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Written unconditionally, so a Record always produces at least these 2 bytes even when
        // every other field is at its default.
        output.writeInt32(1, this.version);
        if (!this.name.equals("")) {
            output.writeString(2, this.name);
        }
        if (!this.title.equals("")) {
            output.writeString(3, this.title);
        }
        if (!this.author.equals("")) {
            output.writeString(4, this.author);
        }
        // Entries go out in array order, each with its own field-5 tag, between fields 4 and 6.
        if (this.tags != null && this.tags.length > 0) {
            for (int i = 0; i < this.tags.length; i++) {
                Tag element = this.tags[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        if (!this.summary.equals("")) {
            output.writeString(6, this.summary);
        }
        if (!this.source.equals("")) {
            output.writeString(7, this.source);
        }
        if (!this.location.equals("")) {
            output.writeString(8, this.location);
        }
        if (this.enabled) {
            output.writeBool(9, this.enabled);
        }
        if (!this.comment.equals("")) {
            output.writeString(10, this.comment);
        }
        if (!this.remark.equals("")) {
            output.writeString(11, this.remark);
        }
        // This skip rule must match the sizing loop exactly, or a parent's length prefix would not
        // match the bytes written.
        if (this.details != null && this.details.length > 0) {
            for (int i = 0; i < this.details.length; i++) {
                Detail element = this.details[i];
                if (element != null) {
                    output.writeMessage(12, element);
                }
            }
        }
        // Uses the same bit-pattern test as the sizing method; a plain numeric test in only one
        // place would count -0.0f there but not here.
        if (Float.floatToIntBits(this.ratio) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(13, this.ratio);
        }
        if (!this.label.equals("")) {
            output.writeString(14, this.label);
        }
        if (this.priority != 0) {
            output.writeInt32(15, this.priority);
        }
        if (!this.owner.equals("")) {
            output.writeString(16, this.owner);
        }
        if (!this.region.equals("")) {
            output.writeString(17, this.region);
        }
        if (this.active) {
            output.writeBool(18, this.active);
        }
        if (!this.link.equals("")) {
            output.writeString(19, this.link);
        }
        if (!this.icon.equals("")) {
            output.writeString(20, this.icon);
        }
        if (!this.color.equals("")) {
            output.writeString(21, this.color);
        }
        if (!this.category.equals("")) {
            output.writeString(22, this.category);
        }
        // Fields 23 and 25 lie past 15 and take two-byte tags, which the sizing method picks up
        // from the field number.
        if (this.rank != 0) {
            output.writeInt32(23, this.rank);
        }
        if (!this.path.equals("")) {
            output.writeString(24, this.path);
        }
        if (this.depth != 0) {
            output.writeInt32(25, this.depth);
        }
        if (!this.prefix.equals("")) {
            output.writeString(26, this.prefix);
        }
        if (!this.suffix.equals("")) {
            output.writeString(27, this.suffix);
        }
        if (!this.hint.equals("")) {
            output.writeString(28, this.hint);
        }
        if (!this.footer.equals("")) {
            output.writeString(29, this.footer);
        }
        // The superclass part is written last, after all known fields, and is also counted first
        // in computeSerializedSize.
        super.writeTo(output);
    }

    /**
     * Key-value message stored under field 5; each string is written only when non-empty, so a Tag
     * with both strings empty has no bytes of its own.
     */
    public static final class Tag extends ProtoMessage {

        /**
         * volatile so the unlocked read in emptyArray sees a fully built array.
         */
        public static volatile Tag[] EMPTY;

        /**
         * Double-checked lazy creation under the runtime's shared lock: the outer check skips
         * locking once set, the inner one keeps two threads that both saw null from building
         * separate arrays. All callers share one zero-length instance.
         */
        public static Tag[] emptyArray() {
            if (Record.Tag.EMPTY == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (Record.Tag.EMPTY == null) {
                        Record.Tag.EMPTY = new Tag[0];
                    }
                }
            }
            return Record.Tag.EMPTY;
        }

        public String key = "";
        public String value = "";

        public Tag() {
            cachedSize = -1;
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // key = "id" with an empty value gives 1 + 1 + 2 = 4 bytes here.
            if (!this.key.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }
            if (!this.value.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }
    }

    /**
     * Element type of field 12, with fields numbered 1 to 14, so every tag fits in one byte.
     */
    public static final class Detail extends ProtoMessage {

        public static volatile Detail[] EMPTY;

        public static Detail[] emptyArray() {
            if (Record.Detail.EMPTY == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (Record.Detail.EMPTY == null) {
                        Record.Detail.EMPTY = new Detail[0];
                    }
                }
            }
            return Record.Detail.EMPTY;
        }

        /**
         * As in Record, string fields must be non-null because each check calls equals on them.
         */
        public String label = "";
        public boolean flag = false;
        public String unit = "";
        public int code = 0;
        public String note = "";
        public int count = 0;
        public float minValue = 0.0f;
        public float maxValue = 0.0f;
        public int kind = 0;
        public int level = 0;
        public float scale = 0.0f;
        public int order = 0;
        public int group = 0;
        public int extra = 0;

        public Detail() {
            cachedSize = -1;
        }

        @Override
        public int computeSerializedSize() {
            // Int fields are varints, so a negative code, count or other int takes ten bytes plus
            // its tag; floats take five bytes whenever their bits differ from those of 0.0f.
            int size = super.computeSerializedSize();
            if (!this.label.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.label);
            }
            if (this.flag) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.flag);
            }
            if (!this.unit.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.unit);
            }
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.code);
            }
            if (!this.note.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.note);
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.count);
            }
            // Bit comparison means -0.0f and NaN are both counted and written.
            if (Float.floatToIntBits(this.minValue) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(7, this.minValue);
            }
            if (Float.floatToIntBits(this.maxValue) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(8, this.maxValue);
            }
            if (this.kind != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.kind);
            }
            if (this.level != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.level);
            }
            if (Float.floatToIntBits(this.scale) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(11, this.scale);
            }
            if (this.order != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.order);
            }
            if (this.group != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(13, this.group);
            }
            if (this.extra != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(14, this.extra);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Order and conditions match computeSerializedSize one for one; the parent Record's
            // length prefix for this Detail depends on that.
            if (!this.label.equals("")) {
                output.writeString(1, this.label);
            }
            if (this.flag) {
                output.writeBool(2, this.flag);
            }
            if (!this.unit.equals("")) {
                output.writeString(3, this.unit);
            }
            if (this.code != 0) {
                output.writeInt32(4, this.code);
            }
            if (!this.note.equals("")) {
                output.writeString(5, this.note);
            }
            if (this.count != 0) {
                output.writeInt32(6, this.count);
            }
            if (Float.floatToIntBits(this.minValue) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(7, this.minValue);
            }
            if (Float.floatToIntBits(this.maxValue) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(8, this.maxValue);
            }
            if (this.kind != 0) {
                output.writeInt32(9, this.kind);
            }
            if (this.level != 0) {
                output.writeInt32(10, this.level);
            }
            if (Float.floatToIntBits(this.scale) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(11, this.scale);
            }
            if (this.order != 0) {
                output.writeInt32(12, this.order);
            }
            if (this.group != 0) {
                output.writeInt32(13, this.group);
            }
            if (this.extra != 0) {
                output.writeInt32(14, this.extra);
            }
            super.writeTo(output);
        }
    }
}
