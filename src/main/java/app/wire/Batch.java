package app.wire;

import proto.CodedOutput;
import proto.Guard;
import proto.Message;

/**
 * Holds two repeated lists of samples, written as field 1 and field 2 in that order.
 */
public final class Batch extends Message {

    public Sample[] primary;
    public Sample[] secondary;

    public Batch() {
        // Starts from the cleared state so both arrays are non-null and the size cache is unset.
        clear();
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        // A null or empty array contributes nothing; null entries inside it are skipped in both
        // size and write.
        if (primary != null && primary.length > 0) {
            for (int i = 0; i < primary.length; i++) {
                Sample element = primary[i];
                if (element != null) {
                    size += CodedOutput.computeMessageSize(1, element);
                }
            }
        }
        if (secondary != null && secondary.length > 0) {
            for (int i = 0; i < secondary.length; i++) {
                Sample element = secondary[i];
                if (element != null) {
                    size += CodedOutput.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutput output) throws CodedOutput.WriteException {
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
     * Resets both lists to the shared empty array and drops the cached size; returns this so calls
     * can be chained.
     */
    public Batch clear() {
        primary = Sample.emptyArray();
        secondary = Sample.emptyArray();
        cachedSize = -1;
        return this;
    }

    public static final class Sample extends Message {

        public static volatile Sample[] EMPTY;

        /**
         * Double-checked creation of the shared empty array under the common lock, as in the
         * Record nested types.
         */
        public static Sample[] emptyArray() {
            if (Batch.Sample.EMPTY == null) {
                synchronized (Guard.LOCK) {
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
        public int getSerializedSize() {
            int size = super.getSerializedSize();
            if (index != 0) {
                size += CodedOutput.computeIntSize(1, this.index);
            }
            if (this.enabled) {
                size += CodedOutput.computeBoolSize(2, this.enabled);
            }
            // A timestamp of 0 is treated as unset and not written.
            if (this.timestamp != 0L) {
                size += CodedOutput.computeLongSize(3, this.timestamp);
            }
            // Raw-bit comparison means -0.0 is written while 0.0 is skipped; NaN is always
            // written.
            if (Double.doubleToLongBits(this.low) != Double.doubleToLongBits(0.0)) {
                size += CodedOutput.computeDoubleSize(4, this.low);
            }
            if (Double.doubleToLongBits(this.high) != Double.doubleToLongBits(0.0)) {
                size += CodedOutput.computeDoubleSize(5, this.high);
            }
            if (Double.doubleToLongBits(this.mean) != Double.doubleToLongBits(0.0)) {
                size += CodedOutput.computeDoubleSize(6, this.mean);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutput output) throws CodedOutput.WriteException {
            if (this.index != 0) {
                output.writeInt(1, this.index);
            }
            if (this.enabled) {
                output.writeBool(2, this.enabled);
            }
            if (this.timestamp != 0L) {
                output.writeLong(3, this.timestamp);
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
