/*
 * Serializes up to four int64 values as protobuf fields 1 to 4, each written only when its bit in
 * bitField0_ is set: 0x1 expireTime, 0x2 mintTime, 0x4 label, 0x8 timestamp. With no bits set, as
 * after construction, only the base class's output is written, and computeSerializedSize mirrors
 * the same checks so it returns just the base class's size. Record carries it as its window field.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Timing extends ProtoMessage {
    // Presence bits of the optional fields
    public int bitField0_;
    public long expireTime;
    public long mintTime;
    public long label;
    public long timestamp;

    public Timing() {
        this.clear();
    }

    private Timing clear() {
        bitField0_ = 0;
        expireTime = 0L;
        mintTime = 0L;
        label = 0L;
        timestamp = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            output.writeInt64(1, expireTime);
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeInt64(2, mintTime);
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeInt64(3, label);
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeInt64(4, timestamp);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A set value costs one tag byte plus a varint of 1 to 10 bytes; negative longs always
        // take the full ten.
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, expireTime);
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, mintTime);
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, label);
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, timestamp);
        }
        return size;
    }
}
