/*
 * Serializes six profile fields: strings at 1 to 4 and 6, and an int32 age at 5. Every field is
 * always written, even at its default, and computeSerializedSize mirrors writeTo so that a nested
 * length prefix is exact.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Profile extends ProtoMessage {

    public String name = "";
    public String email = "";
    public String phone = "";
    public String address = "";
    public int age = 0;
    public String bio = "";

    public Profile() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // String sizes use the UTF-8 byte count, not the char count: a one-character name such as
        // "é" takes 2 data bytes plus a tag and a length, 4 in all.
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
        size += CodedOutputByteBufferNano.computeStringSize(2, email);
        size += CodedOutputByteBufferNano.computeStringSize(3, phone);
        size += CodedOutputByteBufferNano.computeStringSize(4, address);
        // A negative age is encoded as a ten-byte varint, 11 bytes with its tag.
        size += CodedOutputByteBufferNano.computeInt32Size(5, age);
        size += CodedOutputByteBufferNano.computeStringSize(6, bio);
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, name);
        output.writeString(2, email);
        output.writeString(3, phone);
        output.writeString(4, address);
        output.writeInt32(5, age);
        output.writeString(6, bio);
        super.writeTo(output);
    }
}
