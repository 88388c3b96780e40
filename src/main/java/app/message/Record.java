/*
 * Serializes a protobuf record made of scalar and string fields, seven nested messages and two
 * repeated message lists. writeTo emits fields 1 to 7 unconditionally and the optional scalars and
 * strings only when their bit in bitField0_ is set. Each nested message is written only when its
 * reference is non-null, and every non-null element of points and items is written, ending with
 * the base class's output. computeSerializedSize walks the same fields with the same conditions,
 * so the two must be edited together. window carries a Timing and points carries Point2 elements.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Record extends ProtoMessage {
    // Presence bits of the optional fields
    public int bitField0_;
    public String name;
    public boolean enabled;
    public String label;
    public String region;
    public int level;
    public String code;
    public long extraInt;
    public String alias;
    public String alternate;
    public String aux2;
    /**
     * Nested messages have no presence bit: a null reference alone means the field is absent.
     */
    public Timing window;
    public Measurement options;
    public Envelope meta;
    public NumberParser references;
    public KeyValue merchant;
    public Profile payload;
    public double extraDouble;
    public String aux3;
    public Reading extra;
    public int extraInt2;
    public String aux6;
    public String tokenName;
    public String tokenSymbol;
    public String tokenComment;
    public String daoSymbol;
    public String tokenOwnerInfo;
    /**
     * Repeated fields. Null elements are skipped on write and in the size count.
     */
    public Point2[] points;
    public Note[] items;

    public Record() {
        this.clear();
    }

    /**
     * Resets strings to empty, message references to null, the lists to the arrays from
     * Point2.emptyArray and Note.emptyArray, and all presence bits to off. A new Record therefore
     * writes fields 1 to 7 and no optional scalar, string or nested message.
     */
    private Record clear() {
        bitField0_ = 0;
        name = "";
        enabled = false;
        label = "";
        region = "";
        level = 0;
        code = "";
        extraInt = 0L;
        alias = "";
        alternate = "";
        aux2 = "";
        window = null;
        options = null;
        meta = null;
        references = null;
        merchant = null;
        payload = null;
        extraDouble = 0.0D;
        aux3 = "";
        extra = null;
        extraInt2 = 0;
        aux6 = "";
        tokenName = "";
        tokenSymbol = "";
        tokenComment = "";
        daoSymbol = "";
        tokenOwnerInfo = "";
        points = Point2.emptyArray();
        items = Note.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, name);
        output.writeBool(2, enabled);
        output.writeString(3, label);
        output.writeString(4, region);
        output.writeInt32(5, level);
        output.writeString(6, code);
        output.writeInt64(7, extraInt);
        // Presence bits use decimal masks: 1 alias (8), 2 alternate (9), 4 aux2 (10), 8
        // extraDouble (17), 16 aux3 (18), 32 extraInt2 (20), 64 aux6 (21), then 128 through 2048
        // for fields 22 to 26 in order. For example, bitField0_ = 1 | 8 = 9 writes alias and
        // extraDouble.
        if ((bitField0_ & 1) != 0) {
            output.writeString(8, alias);
        }
        if ((bitField0_ & 2) != 0) {
            output.writeString(9, alternate);
        }
        if ((bitField0_ & 4) != 0) {
            output.writeString(10, aux2);
        }
        if (window != null) {
            output.writeMessage(11, window);
        }
        if (options != null) {
            output.writeMessage(12, options);
        }
        if (meta != null) {
            output.writeMessage(13, meta);
        }
        if (references != null) {
            output.writeMessage(14, references);
        }
        if (merchant != null) {
            output.writeMessage(15, merchant);
        }
        // From field 16 on the tag no longer fits in one byte: (16 << 3) | 2 = 130 needs a
        // two-byte varint, which computeMessageSize accounts for on the size side.
        if (payload != null) {
            output.writeMessage(16, payload);
        }
        if ((bitField0_ & 8) != 0) {
            output.writeDouble(17, extraDouble);
        }
        if ((bitField0_ & 16) != 0) {
            output.writeString(18, aux3);
        }
        if (extra != null) {
            output.writeMessage(19, extra);
        }
        if ((bitField0_ & 32) != 0) {
            output.writeInt32(20, extraInt2);
        }
        if ((bitField0_ & 64) != 0) {
            output.writeString(21, aux6);
        }
        if ((bitField0_ & 128) != 0) {
            output.writeString(22, tokenName);
        }
        if ((bitField0_ & 256) != 0) {
            output.writeString(23, tokenSymbol);
        }
        if ((bitField0_ & 512) != 0) {
            output.writeString(24, tokenComment);
        }
        if ((bitField0_ & 1024) != 0) {
            output.writeString(25, daoSymbol);
        }
        if ((bitField0_ & 2048) != 0) {
            output.writeString(26, tokenOwnerInfo);
        }
        // Each non-null Point2 is written as its own length-delimited field-27 entry, in array
        // order. Nothing encodes the list's length, so a null element just shortens the list on
        // the wire.
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; ++i) {
                Point2 item = points[i];
                if (item != null) {
                    output.writeMessage(27, item);
                }
            }
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Note item = items[i];
                if (item != null) {
                    output.writeMessage(28, item);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        // Starts from the base class's size and adds each field under exactly the condition
        // writeTo uses to emit it. If the two disagree, the predicted length will not match the
        // bytes written.
        int total = super.computeSerializedSize();
        total += CodedOutputByteBufferNano.computeStringSize(1, name);
        total += CodedOutputByteBufferNano.computeBoolSize(2, enabled);
        total += CodedOutputByteBufferNano.computeStringSize(3, label);
        total += CodedOutputByteBufferNano.computeStringSize(4, region);
        total += CodedOutputByteBufferNano.computeInt32Size(5, level);
        total += CodedOutputByteBufferNano.computeStringSize(6, code);
        // Fields 1 to 7 are counted even at their defaults: an empty string, false, 0 and 0L each
        // cost two bytes, so these seven fields alone add 14.
        total += CodedOutputByteBufferNano.computeInt64Size(7, extraInt);
        if ((bitField0_ & 1) != 0) {
            total += CodedOutputByteBufferNano.computeStringSize(8, alias);
        }
        if ((bitField0_ & 2) != 0) {
            total += CodedOutputByteBufferNano.computeStringSize(9, alternate);
        }
        if ((bitField0_ & 4) != 0) {
            total += CodedOutputByteBufferNano.computeStringSize(10, aux2);
        }
        if (window != null) {
            total += CodedOutputByteBufferNano.computeMessageSize(11, window);
        }
        if (options != null) {
            total += CodedOutputByteBufferNano.computeMessageSize(12, options);
        }
        if (meta != null) {
            total += CodedOutputByteBufferNano.computeMessageSize(13, meta);
        }
        if (references != null) {
            total += CodedOutputByteBufferNano.computeMessageSize(14, references);
        }
        if (merchant != null) {
            total += CodedOutputByteBufferNano.computeMessageSize(15, merchant);
        }
        if (payload != null) {
            total += CodedOutputByteBufferNano.computeMessageSize(16, payload);
        }
        if ((bitField0_ & 8) != 0) {
            total += CodedOutputByteBufferNano.computeDoubleSize(17, extraDouble);
        }
        if ((bitField0_ & 16) != 0) {
            total += CodedOutputByteBufferNano.computeStringSize(18, aux3);
        }
        if (extra != null) {
            total += CodedOutputByteBufferNano.computeMessageSize(19, extra);
        }
        if ((bitField0_ & 32) != 0) {
            total += CodedOutputByteBufferNano.computeInt32Size(20, extraInt2);
        }
        if ((bitField0_ & 64) != 0) {
            total += CodedOutputByteBufferNano.computeStringSize(21, aux6);
        }
        if ((bitField0_ & 128) != 0) {
            total += CodedOutputByteBufferNano.computeStringSize(22, tokenName);
        }
        if ((bitField0_ & 256) != 0) {
            total += CodedOutputByteBufferNano.computeStringSize(23, tokenSymbol);
        }
        if ((bitField0_ & 512) != 0) {
            total += CodedOutputByteBufferNano.computeStringSize(24, tokenComment);
        }
        if ((bitField0_ & 1024) != 0) {
            total += CodedOutputByteBufferNano.computeStringSize(25, daoSymbol);
        }
        if ((bitField0_ & 2048) != 0) {
            total += CodedOutputByteBufferNano.computeStringSize(26, tokenOwnerInfo);
        }
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                Point2 element = points[i];
                if (element != null) {
                    // The size covers the two-byte tag for field 27 ((27 << 3) | 2 = 218), the
                    // element's length prefix and its encoded body.
                    total += CodedOutputByteBufferNano.computeMessageSize(27, element);
                }
            }
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Note element = items[i];
                if (element != null) {
                    total += CodedOutputByteBufferNano.computeMessageSize(28, element);
                }
            }
        }
        return total;
    }
}
