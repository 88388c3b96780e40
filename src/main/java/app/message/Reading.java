/*
 * Serializes a double level and an active flag as fields 1 and 2, both always written, with the
 * size pass counting the same two fields.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Reading extends ProtoMessage {

    public double level = 0d;
    public boolean active = false;

    public Reading() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // The cost is fixed: 9 bytes for the double and 2 for the bool, 11 bytes of fields
        // regardless of the values.
        size += CodedOutputByteBufferNano.computeDoubleSize(1, level);
        size += CodedOutputByteBufferNano.computeBoolSize(2, active);
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeDouble(1, level);
        output.writeBool(2, active);
        super.writeTo(output);
    }
}
