/*
 * Serializes an int64 total, a string key and an int64 count as fields 1 to 3, all written
 * unconditionally; computeSerializedSize counts the same three fields that writeTo emits.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Tally extends ProtoMessage {

    public long total = 0L;
    public String key = "";
    public long count = 0L;

    public Tally() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Int64 varints take 1 to 10 bytes: 0 takes 1, 300 takes 2, and any negative value takes
        // 10.
        size += CodedOutputByteBufferNano.computeInt64Size(1, total);
        size += CodedOutputByteBufferNano.computeStringSize(2, key);
        size += CodedOutputByteBufferNano.computeInt64Size(3, count);
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt64(1, total);
        output.writeString(2, key);
        output.writeInt64(3, count);
        super.writeTo(output);
    }
}
