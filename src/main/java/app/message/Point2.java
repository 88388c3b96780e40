/*
 * Serializes a fourteen-field protobuf message. Nine fields are written on every call, while
 * label, width, height, depth and level are written only when their bit in bitField0_ is set.
 * writeTo and computeSerializedSize test the same bits against the same field numbers, so a change
 * to one needs the same change in the other. emptyArray supplies the shared zero-length array that
 * Record.clear uses as the default for its points list.
 */
package app.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Point2 extends ProtoMessage {
    /**
     * Shared zero-length array, published through volatile for the double-checked lock in
     * emptyArray.
     */
    public static volatile Point2[] _emptyArray;
    // Presence bits of the optional fields
    public int bitField0_;
    public int index;
    public String label;
    public boolean primary;
    public String key;
    public String label2;
    public int label3;
    public double label4;
    public double label5;
    public int label6;
    public double label7;
    public int width;
    public int height;
    public int depth;
    public int level;



    public static Point2[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Point2[0];
                }
            }
        }
        return _emptyArray;
    }

    public Point2() {
        this.clear();
    }

    /**
     * Clearing bitField0_ means label, width, height, depth and level are left out of the output,
     * even after they are assigned, until their bits are set as well.
     */
    private Point2 clear() {
        bitField0_ = 0;
        index = 0;
        label = "";
        primary = false;
        key = "";
        label2 = "";
        label3 = 0;
        label4 = 0.0D;
        label5 = 0.0D;
        label6 = 0;
        label7 = 0.0D;
        width = 0;
        height = 0;
        depth = 0;
        level = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Bit layout: 0x1 label (field 2), 0x2 width (11), 0x4 height (12), 0x8 depth (13), 0x10
        // level (14). For example, bitField0_ = 0x6 adds width and height to the nine
        // unconditional fields.
        output.writeInt32(1, index);
        if ((bitField0_ & 0x1) != 0) {
            output.writeString(2, label);
        }
        output.writeBool(3, primary);
        output.writeString(4, key);
        output.writeString(5, label2);
        output.writeInt32(6, label3);
        output.writeDouble(7, label4);
        output.writeDouble(8, label5);
        output.writeInt32(9, label6);
        output.writeDouble(10, label7);
        if ((bitField0_ & 0x2) != 0) {
            output.writeInt32(11, width);
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeInt32(12, height);
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeInt32(13, depth);
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeInt32(14, level);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, index);
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, label);
        }
        size += CodedOutputByteBufferNano.computeBoolSize(3, primary);
        size += CodedOutputByteBufferNano.computeStringSize(4, key);
        size += CodedOutputByteBufferNano.computeStringSize(5, label2);
        size += CodedOutputByteBufferNano.computeInt32Size(6, label3);
        // Each double is fixed at eight bytes plus a one-byte tag, so label4, label5 and label7
        // always add 27 bytes, whatever their values.
        size += CodedOutputByteBufferNano.computeDoubleSize(7, label4);
        size += CodedOutputByteBufferNano.computeDoubleSize(8, label5);
        size += CodedOutputByteBufferNano.computeInt32Size(9, label6);
        size += CodedOutputByteBufferNano.computeDoubleSize(10, label7);
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, width);
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, height);
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(13, depth);
        }
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(14, level);
        }
        return size;
    }
}
