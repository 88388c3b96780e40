/*
 * Serializes a key and a value as string fields 1 and 2, both always written even when empty, and
 * the size pass covers the same two fields. For key "ab" and an empty value, the fields take 4 + 2
 * = 6 bytes.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class KeyValue extends ProtoMessage {

    public String key = "";
    public String value = "";

    public KeyValue() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, key);
        size += CodedOutputByteBufferNano.computeStringSize(2, value);
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, key);
        output.writeString(2, value);
        super.writeTo(output);
    }
}
