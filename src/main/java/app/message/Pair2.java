/*
 * Wraps two optional TagBundle messages as fields 1 and 2; a null reference leaves that field out
 * of both the size count and the written bytes.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Pair2 extends ProtoMessage {

    public TagBundle first = null;

    public TagBundle second = null;

    public Pair2() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Presence here is a null check, not a bit mask; an empty but non-null TagBundle is still
        // written with its tag and length prefix.
        if (first != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, first);
        }
        if (second != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, second);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (first != null) {
            output.writeMessage(1, first);
        }
        if (second != null) {
            output.writeMessage(2, second);
        }
        super.writeTo(output);
    }
}
