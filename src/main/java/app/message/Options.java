/*
 * Serializes an enabled flag as field 1, always, and mode and label strings as fields 2 and 3 only
 * when their presenceBits bits are set. The size and write methods apply the same checks in the
 * same order.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Options extends ProtoMessage {

    /**
     * Bit 1 gates mode and bit 2 gates label; with presenceBits 2 only label is sent, so an
     * assigned mode is left out.
     */
    public int presenceBits = 0;
    public boolean enabled = false;
    public String mode = "";
    public String label = "";

    public Options() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
        if ((presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, mode);
        }
        if ((presenceBits & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, label);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeBool(1, enabled);
        if ((presenceBits & 1) != 0) {
            output.writeString(2, mode);
        }
        if ((presenceBits & 2) != 0) {
            output.writeString(3, label);
        }
        super.writeTo(output);
    }
}
