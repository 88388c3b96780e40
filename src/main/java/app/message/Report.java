/*
 * Serializes a report record. Seven scalar fields, 1 to 7, are always written. The optional parts
 * are either nested messages, included only when non-null (Options, Reading, Measurement,
 * Envelope, Tally, Pair2), or scalars gated by presenceBits. computeSerializedSize and writeTo
 * walk fields 1 to 17 in the same order under the same tests. Each nested message's bytes come
 * from its own two methods, so every child must keep those in step too.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Report extends ProtoMessage {

    /**
     * Bit 1 gates level (9), bit 2 ratio (14), bit 4 retries (15) and bit 8 footer (17); for
     * example, presenceBits 10 (2|8) sends only ratio and footer.
     */
    public int presenceBits = 0;
    public String title = "";
    public boolean visible = false;
    public String host = "";
    public String path = "";
    public int status = 0;
    public String message = "";
    public long timestamp = 0L;

    /**
     * Nested message fields have no presence bit: null leaves them out, and any non-null object is
     * written, even one at its defaults.
     */
    public Options options = null;

    public int level = 0;

    public Reading reading = null;

    public Measurement measurement = null;

    public Envelope envelope = null;

    public Tally tally = null;

    public double ratio = 0d;
    public int retries = 0;

    public Pair2 pair = null;

    public String footer = "";

    public Report() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, title);
        size += CodedOutputByteBufferNano.computeBoolSize(2, visible);
        size += CodedOutputByteBufferNano.computeStringSize(3, host);
        size += CodedOutputByteBufferNano.computeStringSize(4, path);
        size += CodedOutputByteBufferNano.computeInt32Size(5, status);
        size += CodedOutputByteBufferNano.computeStringSize(6, message);
        size += CodedOutputByteBufferNano.computeInt64Size(7, timestamp);
        // Each nested message costs its tag, a varint length prefix and its body; a 200-byte body
        // needs a 2-byte length because 200 exceeds 127.
        if (options != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, options);
        }
        if ((presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, level);
        }
        if (reading != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, reading);
        }
        if (measurement != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(11, measurement);
        }
        if (envelope != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, envelope);
        }
        if (tally != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(13, tally);
        }
        if ((presenceBits & 2) != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(14, ratio);
        }
        if ((presenceBits & 4) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(15, retries);
        }
        if (pair != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(16, pair);
        }
        // Field numbers from 16 up need a 2-byte tag, so pair and footer each spend one byte more
        // on the tag than lower fields; an empty footer costs 3 bytes.
        if ((presenceBits & 8) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(17, footer);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, title);
        output.writeBool(2, visible);
        output.writeString(3, host);
        output.writeString(4, path);
        output.writeInt32(5, status);
        output.writeString(6, message);
        output.writeInt64(7, timestamp);
        // The write order follows the size pass exactly; a field added to one method but not the
        // other makes a parent's length prefix disagree with the bytes written.
        if (options != null) {
            output.writeMessage(8, options);
        }
        if ((presenceBits & 1) != 0) {
            output.writeInt32(9, level);
        }
        if (reading != null) {
            output.writeMessage(10, reading);
        }
        if (measurement != null) {
            output.writeMessage(11, measurement);
        }
        if (envelope != null) {
            output.writeMessage(12, envelope);
        }
        if (tally != null) {
            output.writeMessage(13, tally);
        }
        if ((presenceBits & 2) != 0) {
            output.writeDouble(14, ratio);
        }
        if ((presenceBits & 4) != 0) {
            output.writeInt32(15, retries);
        }
        if (pair != null) {
            output.writeMessage(16, pair);
        }
        if ((presenceBits & 8) != 0) {
            output.writeString(17, footer);
        }
        super.writeTo(output);
    }
}
