/*
 * Serializes a text string that is always written and a pinned flag that is written only when
 * presenceBits bit 1 is set. emptyArray lazily creates one zero-length Note array, shared as the
 * default for repeated Note fields.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Note extends ProtoMessage {

    public static volatile Note[] EMPTY_ARRAY;

    /**
     * The volatile field plus a second check inside the shared nano lock keep concurrent first
     * calls from creating separate arrays.
     */
    public static Note[] emptyArray() {
        if (EMPTY_ARRAY == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new Note[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    public int presenceBits = 0;
    public String text = "";
    public boolean pinned = false;

    public Note() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, text);
        // Setting pinned alone changes nothing on the wire; bit 1 must also be set, after which
        // false and true both cost 2 bytes.
        if ((presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, pinned);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, text);
        if ((presenceBits & 1) != 0) {
            output.writeBool(2, pinned);
        }
        super.writeTo(output);
    }
}
