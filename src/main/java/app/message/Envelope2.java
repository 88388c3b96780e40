/*
 * Serializes eight fields in protobuf wire format. Fields 1 to 7 are written on every call, even
 * at their cleared defaults, and the nested Summary is written as field 8 only when it is
 * non-null. Fields 1 to 7 use the same numbers and types as Header's. computeSerializedSize adds
 * up the same fields under the same condition.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Envelope2 extends ProtoMessage {
    public String name;
    public boolean primary;
    public String key;
    public String label;
    public int flags;
    public String value;
    public long timestamp;
    public Summary detail;

    public Envelope2() {
        this.clear();
    }

    private Envelope2 clear() {
        name = "";
        primary = false;
        key = "";
        label = "";
        flags = 0;
        value = "";
        timestamp = 0L;
        detail = null;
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
        if (detail != null) {
            output.writeMessage(8, detail);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
        // Defaults still cost bytes: false takes a tag byte plus one value byte, and so does a
        // zero timestamp.
        size += CodedOutputByteBufferNano.computeBoolSize(2, primary);
        size += CodedOutputByteBufferNano.computeStringSize(3, key);
        size += CodedOutputByteBufferNano.computeStringSize(4, label);
        // A negative flags value is sign-extended to a ten-byte varint, so -1 takes 11 bytes with
        // its tag.
        size += CodedOutputByteBufferNano.computeInt32Size(5, flags);
        size += CodedOutputByteBufferNano.computeStringSize(6, value);
        size += CodedOutputByteBufferNano.computeInt64Size(7, timestamp);
        if (detail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, detail);
        }
        return size;
    }
}
