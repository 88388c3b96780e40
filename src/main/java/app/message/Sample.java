/*
 * Serializes one sample point. Three doubles x, y and z, an int64 timestamp and a valid flag are
 * always written, and quality is written as field 6 when presenceBits bit 1 is set. emptyArray
 * supplies the shared zero-length default that Event2 uses for both of its repeated Sample fields.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Sample extends ProtoMessage {

    public static volatile Sample[] EMPTY_ARRAY;

    /**
     * Double-checked locking on the volatile field, under the nano lazy-init lock, creates the
     * array once even when first callers run concurrently.
     */
    public static Sample[] emptyArray() {
        if (EMPTY_ARRAY == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new Sample[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    public int presenceBits = 0;
    public double x = 0d;
    public double y = 0d;
    public double z = 0d;
    public long timestamp = 0L;
    public boolean valid = false;
    public int quality = 0;

    public Sample() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        // With default values and bit 1 clear, the fields take 9 + 9 + 9 + 2 + 2 = 31 bytes;
        // setting bit 1 with quality 0 adds 2 more.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeDoubleSize(1, x);
        size += CodedOutputByteBufferNano.computeDoubleSize(2, y);
        size += CodedOutputByteBufferNano.computeDoubleSize(3, this.z);
        size += CodedOutputByteBufferNano.computeInt64Size(4, timestamp);
        size += CodedOutputByteBufferNano.computeBoolSize(5, valid);
        if ((presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, quality);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeDouble(1, x);
        output.writeDouble(2, y);
        output.writeDouble(3, z);
        output.writeInt64(4, timestamp);
        output.writeBool(5, valid);
        if ((presenceBits & 1) != 0) {
            output.writeInt32(6, quality);
        }
        super.writeTo(output);
    }
}
