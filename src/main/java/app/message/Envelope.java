/*
 * Serializes a name, an optional payload and flag, and a repeated list of DeviceInfo messages as
 * field 4. computeSerializedSize and writeTo walk the same fields under the same conditions.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Envelope extends ProtoMessage {

    /**
     * Bit 1 gates payload and bit 2 gates flagged; name has no bit and is always sent.
     */
    public int presenceBits = 0;
    public String name = "";
    public String payload = "";
    public boolean flagged = false;

    /**
     * Defaults to the shared empty DeviceInfo array, so the repeated field contributes nothing
     * until a caller assigns elements.
     */
    public DeviceInfo[] items = DeviceInfo.emptyArray();

    public Envelope() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
        if ((presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, payload);
        }
        if ((presenceBits & 2) != 0) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, flagged);
        }
        // A null array is treated like an empty one, and null elements are skipped. Each remaining
        // element adds its own tag, length prefix and body, so three devices mean three field-4
        // entries in array order.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                DeviceInfo el = items[i];
                if (el != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, el);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, name);
        if ((presenceBits & 1) != 0) {
            output.writeString(2, payload);
        }
        if ((presenceBits & 2) != 0) {
            output.writeBool(3, flagged);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                DeviceInfo el = items[i];
                if (el != null) {
                    output.writeMessage(4, el);
                }
            }
        }
        super.writeTo(output);
    }
}
