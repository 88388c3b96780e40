/*
 * Serializes a key and a value string, both always written, and a required flag written as field 3
 * only when presenceBits bit 1 is set. emptyArray provides a lazily created zero-length Tag array
 * that TagBundle shares as the default for both of its repeated fields.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Tag extends ProtoMessage {

    public static volatile Tag[] EMPTY_ARRAY;

    /**
     * A zero-length array has no slots to change, so one instance can back every empty Tag list;
     * the volatile read and the inner null check under the shared lock create it at most once.
     */
    public static Tag[] emptyArray() {
        if (EMPTY_ARRAY == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new Tag[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    public int presenceBits = 0;
    public String key = "";
    public String value = "";
    public boolean required = false;

    public Tag() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, key);
        size += CodedOutputByteBufferNano.computeStringSize(2, value);
        // Without bit 1, required is left out whatever its value, so true and false then produce
        // identical bytes.
        if ((presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, required);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, key);
        output.writeString(2, value);
        if ((presenceBits & 1) != 0) {
            output.writeBool(3, required);
        }
        super.writeTo(output);
    }
}
