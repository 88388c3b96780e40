/*
 * Encodes a batch of records in protobuf wire format through the nano runtime, as two repeated
 * message fields, numbered 1 and 2, each an array of Sample messages holding an int, a flag, a
 * long and three doubles. computeSerializedSize and writeTo walk the same fields in the same order
 * with the same skip rules, so the length prefix the runtime writes before each nested Sample
 * matches the bytes that follow it. Empty arrays come from one lazily created zero-length array.
 */
package app.wire;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import proto.ProtoMessage;

import java.io.IOException;

public final class Batch extends ProtoMessage {

    /**
     * Field 1; each non-null element becomes its own length-delimited entry with tag 1, in array
     * order, and a null array or null element adds nothing.
     */
    public Sample[] primary;
    /**
     * Field 2, emitted only after every primary entry, which keeps the output in ascending
     * field-number order.
     */
    public Sample[] secondary;

    public Batch() {
        clear();
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (primary != null && primary.length > 0) {
            for (int i = 0; i < primary.length; i++) {
                Sample element = primary[i];
                if (element != null) {
                    // Counts the one-byte tag, the varint length prefix and the element's own
                    // size; a Sample with only index = 3 adds 1 + 1 + 2 = 4 bytes if its
                    // superclass part is empty.
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (secondary != null && secondary.length > 0) {
            for (int i = 0; i < secondary.length; i++) {
                Sample element = secondary[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Must skip exactly the entries the sizing loop skipped, or the reported size would
        // disagree with the bytes written.
        if (primary != null && primary.length > 0) {
            for (int i = 0; i < primary.length; i++) {
                Sample element = primary[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (secondary != null && secondary.length > 0) {
            for (int i = 0; i < secondary.length; i++) {
                Sample element = secondary[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    /**
     * Resets both fields to the shared empty array and cachedSize to -1, the value each
     * constructor here also sets, and returns this for chaining; the constructor relies on it for
     * initial state.
     */
    public Batch clear() {
        primary = Sample.emptyArray();
        secondary = Sample.emptyArray();
        cachedSize = -1;
        return this;
    }

    public static final class Sample extends ProtoMessage {

        public static volatile Sample[] EMPTY;

        /**
         * Double-checked creation under the runtime's shared lazy-init lock: the outer check
         * avoids locking once set, the inner one stops two threads that both saw null from each
         * building an array. Every caller gets the same zero-length instance.
         */
        public static Sample[] emptyArray() {
            if (Batch.Sample.EMPTY == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (Batch.Sample.EMPTY == null) {
                        Batch.Sample.EMPTY = new Sample[0];
                    }
                }
            }
            return Batch.Sample.EMPTY;
        }

        public int index = 0;
        public boolean enabled = false;
        public long timestamp = 0L;
        public double low = 0.0;
        public double high = 0.0;
        public double mean = 0.0;

        public Sample() {
            cachedSize = -1;
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Zero is skipped; a negative index is sign-extended to ten varint bytes, so index =
            // -1 costs 11 bytes while index = 1 costs 2.
            if (index != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.index);
            }
            if (this.enabled) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.enabled);
            }
            if (this.timestamp != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.timestamp);
            }
            // Compares bit patterns, not values, so -0.0 is written although it equals 0.0
            // numerically, and NaN is written too; each written double costs 9 bytes, one tag byte
            // plus eight fixed bytes.
            if (Double.doubleToLongBits(this.low) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, this.low);
            }
            if (Double.doubleToLongBits(this.high) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(5, this.high);
            }
            if (Double.doubleToLongBits(this.mean) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(6, this.mean);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each condition here mirrors its twin in computeSerializedSize; changing only one
            // breaks the length prefix a parent Batch writes before this message.
            if (this.index != 0) {
                output.writeInt32(1, this.index);
            }
            if (this.enabled) {
                output.writeBool(2, this.enabled);
            }
            if (this.timestamp != 0L) {
                output.writeInt64(3, this.timestamp);
            }
            if (Double.doubleToLongBits(this.low) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(4, this.low);
            }
            if (Double.doubleToLongBits(this.high) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(5, this.high);
            }
            if (Double.doubleToLongBits(this.mean) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(6, this.mean);
            }
            super.writeTo(output);
        }
    }
}
