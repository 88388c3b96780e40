/*
 * Serializes a double value, a unit string and an enabled flag as fields 1 to 3, all written
 * unconditionally; computeSerializedSize must count exactly what writeTo emits.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Measurement extends ProtoMessage {

    public double value = 0d;
    public String unit = "";
    public boolean enabled = false;

    public Measurement() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A double is fixed-width: one tag byte plus eight, so it costs 9 bytes whatever the
        // value, including 0.
        size += CodedOutputByteBufferNano.computeDoubleSize(1, value);
        size += CodedOutputByteBufferNano.computeStringSize(2, unit);
        size += CodedOutputByteBufferNano.computeBoolSize(3, enabled);
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeDouble(1, value);
        output.writeString(2, unit);
        output.writeBool(3, enabled);
        super.writeTo(output);
    }
}
