/*
 * Serializes eight scalar and string fields in protobuf wire format with no presence checks.
 * writeTo emits every field on every call, followed by the base class's output, and
 * computeSerializedSize sums the same eight fields in the same order. Because nothing is optional,
 * a freshly cleared Header still has a non-zero size: with all strings empty and all numbers zero,
 * each field costs two bytes, 16 in all plus the base class's size.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Header extends ProtoMessage {
    public String name;
    public boolean primary;
    public String key;
    public String label;
    public int flags;
    public String value;
    public long timestamp;
    public String basis;

    public Header() {
        this.clear();
    }

    private Header clear() {
        name = "";
        primary = false;
        key = "";
        label = "";
        flags = 0;
        value = "";
        timestamp = 0L;
        basis = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, name);
        output.writeBool(2, primary);
        output.writeString(3, key);
        output.writeString(4, label);
        output.writeInt32(5, flags);
        output.writeString(6, value);
        output.writeInt64(7, timestamp);
        // basis is the one field that differs from Envelope2, which uses number 8 for a nested
        // message instead of a string.
        output.writeString(8, basis);
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
        size += CodedOutputByteBufferNano.computeBoolSize(2, primary);
        size += CodedOutputByteBufferNano.computeStringSize(3, key);
        size += CodedOutputByteBufferNano.computeStringSize(4, label);
        size += CodedOutputByteBufferNano.computeInt32Size(5, flags);
        size += CodedOutputByteBufferNano.computeStringSize(6, value);
        size += CodedOutputByteBufferNano.computeInt64Size(7, timestamp);
        size += CodedOutputByteBufferNano.computeStringSize(8, basis);
        return size;
    }
}
