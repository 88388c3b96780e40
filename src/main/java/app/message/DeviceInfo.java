/*
 * Holds device fields and serializes them in protobuf nano wire format. computeSerializedSize
 * predicts the byte count, and writeTo emits the same fields in the same order. Fields 1 and 2 are
 * always sent, while fields 3 to 5 are sent only when their presenceBits bit is set. The two
 * methods must stay in step, because a parent that nests this message prefixes it with the
 * computed length. emptyArray gives repeated DeviceInfo fields a shared zero-length default.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class DeviceInfo extends ProtoMessage {

    public static volatile DeviceInfo[] EMPTY_ARRAY;

    /**
     * Double-checked lazy init: the volatile read skips locking once the array exists, and the
     * second null check under the shared nano lock stops two threads from each creating an array.
     */
    public static DeviceInfo[] emptyArray() {
        if (EMPTY_ARRAY == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new DeviceInfo[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    /**
     * Bit 1 gates osVersion, bit 2 locale and bit 4 tablet; for example, 5 (1|4) sends osVersion
     * and tablet but not locale.
     */
    public int presenceBits = 0;
    public String model = "";
    public String manufacturer = "";
    public String osVersion = "";
    public String locale = "";
    public boolean tablet = false;

    public DeviceInfo() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Strings 1 and 2 are counted even when empty: an empty model still costs a tag byte plus
        // a zero length byte, 2 bytes.
        size += CodedOutputByteBufferNano.computeStringSize(1, model);
        size += CodedOutputByteBufferNano.computeStringSize(2, manufacturer);
        if ((presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, osVersion);
        }
        if ((presenceBits & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(4, locale);
        }
        if ((presenceBits & 4) != 0) {
            size += CodedOutputByteBufferNano.computeBoolSize(5, tablet);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, model);
        output.writeString(2, manufacturer);
        if ((presenceBits & 1) != 0) {
            output.writeString(3, osVersion);
        }
        if ((presenceBits & 2) != 0) {
            output.writeString(4, locale);
        }
        if ((presenceBits & 4) != 0) {
            output.writeBool(5, tablet);
        }
        super.writeTo(output);
    }
}
