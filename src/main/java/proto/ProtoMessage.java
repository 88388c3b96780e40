/*
 * Makes mergeFrom discard its input for every subclass, which leaves the message unchanged.
 */
package proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Base of the SDK's protobuf-nano messages (app.message, app.wire). They are only ever written, so
 * reading one skips every field of the input.
 */
public abstract class ProtoMessage extends MessageNano {

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int tag = input.readTag();
        // Skips field after field until readTag returns 0 at the end of input or parseUnknownField
        // returns false, then returns this unchanged.
        while (tag != 0 && WireFormatNano.parseUnknownField(input, tag)) {
            tag = input.readTag();
        }
        return this;
    }
}
