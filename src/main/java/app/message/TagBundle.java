/*
 * Serializes two repeated Tag lists, firstTags as field 1 and secondTags as field 2. Each non-null
 * element becomes its own length-prefixed entry, while null arrays and null elements are skipped.
 * Both methods loop over the same arrays in the same order, which matters when Pair2 nests bundles
 * behind a length prefix.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class TagBundle extends ProtoMessage {

    public Tag[] firstTags = Tag.emptyArray();

    public Tag[] secondTags = Tag.emptyArray();

    public TagBundle() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // For a Tag with key "a", an empty value and bit 1 clear, its fields take 3 + 2 = 5 bytes,
        // and the entry adds a tag byte and a length byte around that body.
        if (firstTags != null && firstTags.length > 0) {
            for (int i = 0; i < firstTags.length; i++) {
                Tag el = firstTags[i];
                if (el != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, el);
                }
            }
        }
        if (secondTags != null && secondTags.length > 0) {
            for (int i = 0; i < secondTags.length; i++) {
                Tag el = secondTags[i];
                if (el != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, el);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // All firstTags go out before any secondTags, matching the size pass; reordering either
        // method on its own breaks the length prefix a parent writes.
        if (firstTags != null && firstTags.length > 0) {
            for (int i = 0; i < firstTags.length; i++) {
                Tag el = firstTags[i];
                if (el != null) {
                    output.writeMessage(1, el);
                }
            }
        }
        if (secondTags != null && secondTags.length > 0) {
            for (int i = 0; i < secondTags.length; i++) {
                Tag el = secondTags[i];
                if (el != null) {
                    output.writeMessage(2, el);
                }
            }
        }
        super.writeTo(output);
    }
}
