/*
 * Serializes an event record: eight scalar fields numbered 1 to 8 that are always written, even at
 * default values, followed by two repeated Sample lists as fields 9 and 10. computeSerializedSize
 * totals the bytes writeTo will emit. Both methods must apply identical conditions so that a
 * parent's length prefix matches the body.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Event2 extends ProtoMessage {

    public String name = "";
    public boolean sampled = false;
    public String source = "";
    public String category = "";
    public int count = 0;
    public String detail = "";
    public long startTime = 0L;
    public long endTime = 0L;

    /**
     * Both sample lists start as the shared empty Sample array; they are separate repeated fields
     * and are never mixed on the wire.
     */
    public Sample[] samples = Sample.emptyArray();

    public Sample[] extraSamples = Sample.emptyArray();

    public Event2() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        // With every field at its default, the scalars alone cost 16 bytes: each empty string,
        // false bool, zero int32 and zero int64 takes one tag byte plus one byte.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
        size += CodedOutputByteBufferNano.computeBoolSize(2, sampled);
        size += CodedOutputByteBufferNano.computeStringSize(3, source);
        size += CodedOutputByteBufferNano.computeStringSize(4, category);
        // A negative count is sign-extended to a ten-byte varint, so with its tag it costs 11
        // bytes rather than 2.
        size += CodedOutputByteBufferNano.computeInt32Size(5, count);
        size += CodedOutputByteBufferNano.computeStringSize(6, detail);
        size += CodedOutputByteBufferNano.computeInt64Size(7, startTime);
        size += CodedOutputByteBufferNano.computeInt64Size(8, endTime);
        // Null arrays and null elements are skipped; each present Sample adds a tag, its length
        // prefix and its own computed size.
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; i++) {
                Sample el = samples[i];
                if (el != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(9, el);
                }
            }
        }
        if (extraSamples != null && extraSamples.length > 0) {
            for (int i = 0; i < extraSamples.length; i++) {
                Sample el = extraSamples[i];
                if (el != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(10, el);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, name);
        output.writeBool(2, sampled);
        output.writeString(3, source);
        output.writeString(4, category);
        output.writeInt32(5, count);
        output.writeString(6, detail);
        output.writeInt64(7, startTime);
        output.writeInt64(8, endTime);
        // All samples are written before any extraSamples, matching the size pass, and the order
        // within each array is preserved.
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; i++) {
                Sample el = samples[i];
                if (el != null) {
                    output.writeMessage(9, el);
                }
            }
        }
        if (extraSamples != null && extraSamples.length > 0) {
            for (int i = 0; i < extraSamples.length; i++) {
                Sample el = extraSamples[i];
                if (el != null) {
                    output.writeMessage(10, el);
                }
            }
        }
        super.writeTo(output);
    }
}
