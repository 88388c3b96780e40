/*
 * Holds ten optional strings and two repeated string lists and serializes them in protobuf wire
 * format through CodedOutputByteBufferNano. writeTo emits each single string only when its bit in
 * bitField0_ is set, and each non-null element of tags and more as its own field-12 or field-15
 * entry. It then appends the base class's output. computeSerializedSize must mirror those exact
 * conditions and field numbers so that the predicted byte count matches what writeTo writes.
 * emptyArray hands out one shared zero-length array, which Summary.clear uses as the default for
 * its entries.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Details extends ProtoMessage {
    /**
     * Shared zero-length array, volatile so that a thread passing the unlocked check in emptyArray
     * sees a fully published array.
     */
    public static volatile Details[] _emptyArray;
    // Presence bits of the optional fields
    public int bitField0_;
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;
    public String seventh;
    public String eighth;
    public String ninth;
    public String tenth;
    public String[] tags;
    public String eleventh;
    public String twelfth;
    public String[] more;

    public Details() {
        this.clear();
    }

    /**
     * Strings become empty rather than null, and both lists become the library's shared empty
     * array, so the null checks in writeTo and computeSerializedSize only come into play if a
     * caller later assigns null.
     */
    private Details clear() {
        bitField0_ = 0;
        first = "";
        second = "";
        third = "";
        fourth = "";
        fifth = "";
        sixth = "";
        seventh = "";
        eighth = "";
        ninth = "";
        tenth = "";
        tags = WireFormatNano.EMPTY_STRING_ARRAY;
        eleventh = "";
        twelfth = "";
        more = WireFormatNano.EMPTY_STRING_ARRAY;
        cachedSize = -1;
        return this;
    }

    /**
     * Double-checked locking on the library-wide LAZY_INIT_LOCK: the unlocked check keeps later
     * calls cheap, and the second check under the lock stops two racing threads from each creating
     * an array, so every caller gets the same instance.
     */
    public static Details[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Details[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Field numbers run 1 to 5 and then 7 to 15, with no field numbered 6, so sixth goes out as
     * field 7. For example, bitField0_ = 0x5 writes only first (field 1) and third (field 3)
     * before the base output.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            output.writeString(1, first);
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeString(2, second);
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeString(3, third);
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeString(4, fourth);
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeString(5, fifth);
        }
        if ((bitField0_ & 0x20) != 0) {
            output.writeString(7, sixth);
        }
        if ((bitField0_ & 0x40) != 0) {
            output.writeString(8, seventh);
        }
        if ((bitField0_ & 0x80) != 0) {
            output.writeString(9, eighth);
        }
        if ((bitField0_ & 0x100) != 0) {
            output.writeString(10, ninth);
        }
        if ((bitField0_ & 0x200) != 0) {
            output.writeString(11, tenth);
        }
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                String element = tags[i];
                if (element != null) {
                    output.writeString(12, element);
                }
            }
        }
        if ((bitField0_ & 0x400) != 0) {
            output.writeString(13, eleventh);
        }
        if ((bitField0_ & 0x800) != 0) {
            output.writeString(14, twelfth);
        }
        if (more != null && more.length > 0) {
            for (int i = 0; i < more.length; i++) {
                String element = more[i];
                if (element != null) {
                    output.writeString(15, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, first);
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, second);
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, third);
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(4, fourth);
        }
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(5, fifth);
        }
        if ((bitField0_ & 0x20) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(7, sixth);
        }
        if ((bitField0_ & 0x40) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(8, seventh);
        }
        if ((bitField0_ & 0x80) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(9, eighth);
        }
        if ((bitField0_ & 0x100) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(10, ninth);
        }
        if ((bitField0_ & 0x200) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(11, tenth);
        }
        if (tags != null && tags.length > 0) {
            int dataSize = 0;
            int arrayCount = 0;
            for (int i = 0; i < tags.length; i++) {
                String element = tags[i];
                if (element != null) {
                    arrayCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // Field 12 with the length-delimited wire type encodes as the single byte (12 << 3) |
            // 2 = 98, so each non-null element costs exactly one tag byte, and null elements are
            // neither written nor counted. For example, three non-null tags of 5 ASCII chars each
            // give 3 * 6 + 3 = 21 bytes.
            size += 1 * arrayCount;
        }
        if ((bitField0_ & 0x400) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(13, eleventh);
        }
        if ((bitField0_ & 0x800) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(14, twelfth);
        }
        if (more != null && more.length > 0) {
            int dataSize = 0;
            int arrayCount = 0;
            for (int i = 0; i < more.length; i++) {
                String element = more[i];
                if (element != null) {
                    arrayCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // Field 15 gives (15 << 3) | 2 = 122, still under 128, so the one-byte-per-element tag
            // cost holds here too; a field number above 15 would need a two-byte tag and this
            // constant would no longer match.
            size += 1 * arrayCount;
        }
        return size;
    }
}
