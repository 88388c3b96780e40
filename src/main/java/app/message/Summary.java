/*
 * Serializes a protobuf message of six always-written numbers, two optional values gated by
 * presenceBits, and a repeated list of Details entries, followed by the base class's output.
 * computeSerializedSize adds the same fields under the same conditions. Envelope2 writes it as
 * field 8 when its detail is set.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Summary extends ProtoMessage {
    // Presence bits of the optional fields
    public int presenceBits;
    public double x;
    public double y;
    public double z;
    public double w;
    public long count;
    public double ratio;
    public double score;
    public String tag;
    /**
     * Defaults to the shared array from Details.emptyArray. Null elements are skipped on write and
     * in the size count.
     */
    public Details[] entries;

    public Summary() {
        this.clear();
    }

    private Summary clear() {
        presenceBits = 0;
        x = 0.0D;
        y = 0.0D;
        z = 0.0D;
        w = 0.0D;
        count = 0L;
        ratio = 0.0D;
        score = 0.0D;
        tag = "";
        entries = Details.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The five doubles are fixed width, nine bytes each with the tag, so they always cost 45
        // bytes; only count, an int64 varint, varies in size.
        output.writeDouble(1, x);
        output.writeDouble(2, y);
        output.writeDouble(3, z);
        output.writeDouble(4, w);
        output.writeInt64(5, count);
        output.writeDouble(6, ratio);
        // presenceBits 0x1 enables score (field 7) and 0x2 enables tag (field 8); a value of 0x3
        // writes both.
        if ((presenceBits & 0x1) != 0) {
            output.writeDouble(7, score);
        }
        if ((presenceBits & 0x2) != 0) {
            output.writeString(8, tag);
        }
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                Details element = entries[i];
                if (element != null) {
                    output.writeMessage(9, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeDoubleSize(1, x);
        size += CodedOutputByteBufferNano.computeDoubleSize(2, y);
        size += CodedOutputByteBufferNano.computeDoubleSize(3, z);
        size += CodedOutputByteBufferNano.computeDoubleSize(4, w);
        size += CodedOutputByteBufferNano.computeInt64Size(5, count);
        size += CodedOutputByteBufferNano.computeDoubleSize(6, ratio);
        if ((presenceBits & 0x1) != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(7, score);
        }
        if ((presenceBits & 0x2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(8, tag);
        }
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                Details element = entries[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(9, element);
                }
            }
        }
        return size;
    }
}
