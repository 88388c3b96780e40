/*
 * Shared engine for base-N codecs: subclasses supply the streaming encode and decode steps and the
 * alphabet test, and this class drives them over a CodecState that holds a growing output buffer
 * with a write cursor (pos) and a read cursor (readPos). The one-shot encode and decode pass in
 * the whole input, call again with length EOF to flush what is left, then drain the buffer with
 * readResults. Each one-shot call makes its own CodecState, so calls share no state.
 */
package codec.basen;

import java.util.Arrays;

import org.apache.commons.codec.binary.StringUtils;

public abstract class BaseNCodec  {
    private final int unitSize;
    private final int blockSize;

    private final int chunkSeparatorLength;
    /**
     * Mutable state carried through every streaming call. Bytes in buffer from readPos up to pos
     * have been produced but not yet read, and the other fields are scratch space that subclasses
     * use to carry partial input from one call to the next.
     */
    static class CodecState {
        byte[] buffer;
        int pos;
        int readPos;

        boolean eof;

        int currentLinePos;

        int modulus;

        int ibitWorkArea;
        long lbitWorkArea;

        @Override
        public String toString() {
            return String.format(
                    "%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]",
                    getClass().getSimpleName(), Arrays.toString(buffer), currentLinePos, eof, ibitWorkArea, lbitWorkArea,
                    modulus, pos, readPos);
        }
    }
    protected final byte pad = (byte) '=';
    protected final int encodeSize;

    protected BaseNCodec(final int unitSize, final int blockSize, final int lineLength, final int chunkSeparatorLength) {
        this.blockSize = blockSize;
        this.unitSize = unitSize;
        // Line length rounded down to a whole number of blocks. For example, lineLength 76 with
        // blockSize 4 gives 76, and 75 gives 72; the result is zero when either the line length or
        // the separator length is not positive.
        this.encodeSize = lineLength > 0 && chunkSeparatorLength > 0 ? lineLength / blockSize * blockSize : 0;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }

    /**
     * The first call allocates getDefaultBufferSize bytes and resets both cursors. Later calls
     * double the array and keep its contents, so 8192 bytes grow to 16384.
     */
    private byte[] resizeBuffer(final CodecState context) {
        if (null == context.buffer)
        {
            context.buffer = new byte[getDefaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        }
        else
        {
            final byte[] b = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
        }
        return context.buffer;
    }
    int available(final CodecState context) {
        // Count of unread bytes; zero before any buffer exists and after readResults has dropped a
        // fully read one.
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    /**
     * Null input gives false, and the scan stops at the first pad or alphabet byte, so one match
     * anywhere is enough.
     */
    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (pad == element) {
                return true;
            }
            if (isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }
    protected abstract boolean isInAlphabet(byte octet);

    public byte[] decode(final String pArray) {
        return decode(StringUtils.getBytesUtf8(pArray));
    }

    public byte[] decode(final byte[] pArray) {
        // Check validity of parameters
        if (pArray == null || pArray.length == 0) {
            // Null or empty input is returned as is, without a new array.
            return pArray;
        }
        final CodecState context = new CodecState();
        decode(pArray, 0, pArray.length, context);
        decode(pArray, 0, EOF, context); // Notify decoder of EOF.
        // context.pos counts every byte the subclass wrote, so the result is sized to hold the
        // whole output.
        final byte[] result = new byte[context.pos];
        readResults(result, 0, result.length, context);
        return result;
    }

    /**
     * <p>
     * Encodes a byte[] containing binary data, into a byte[] containing characters in the alphabet.
     * </p>
     *
     * @param pArray
     *            a byte array containing binary data
     * @return A byte array containing only the base N alphabetic character data
     */
    public byte[] encode(final byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        final CodecState context = new CodecState();
        encode(pArray, 0, pArray.length, context);
        encode(pArray, 0, EOF, context); // Notify encoder of EOF.

        final int size = context.pos - context.readPos;

            final byte[] buf = new byte[size];
            readResults(buf, 0, size, context);
            return buf;
    }

    public String encodeToString(final byte[] pArray) {
        return StringUtils.newStringUtf8(encode(pArray));
    }

    /**
     * Ensure that the buffer has room for <code>size</code> bytes
     *
     * @param size
     *            minimum spare space required
     * @param context
     *            the context to be used
     * @return the buffer
     */
    protected byte[] ensureCapacity(final int size, final CodecState context) {
        // Grows by one resize step when the free room after pos is smaller than size.
        if (context.buffer == null || context.buffer.length < context.pos + size) {
            return resizeBuffer(context);
        }
        return context.buffer;
    }

    abstract void encode(byte[] pArray, int i, int length, CodecState context);
    protected int getDefaultBufferSize() {
        return 8192;
    }
    /**
     * Passed as the length argument to tell encode or decode that the input has ended.
     */
    final static int EOF = -1;
    abstract void decode(byte[] pArray, int i, int length, CodecState context);

    /**
     * Copies at most bAvail unread bytes into b at bPos and moves readPos forward. Once everything
     * has been read the buffer is set to null, so a later call finds nothing; with no buffer it
     * returns EOF if eof is set, otherwise 0.
     */
    int readResults(final byte[] b, final int bPos, final int bAvail, final CodecState context) {
        if (context.buffer != null) {
            final int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            if (context.readPos >= context.pos) {
                context.buffer = null;
            }
            return len;
        }
        return context.eof ? EOF : 0;

    }
}
