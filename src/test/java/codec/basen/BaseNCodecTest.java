/*
 * Drives BaseNCodec through a minimal Base16 subclass that writes into the codec's growable
 * buffer. The test then checks that 5000 seeded random bytes encode to 10000 characters and decode
 * back to the same bytes.
 */
package codec.basen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;
import org.junit.Test;

public class BaseNCodecTest {

    /** Base16 over BaseNCodec's buffering, as a subclass would write it. */
    private static final class Hex extends BaseNCodec {
        Hex() {
            super(1, 2, 0, 0);
        }

        @Override
        protected boolean isInAlphabet(byte octet) {
            return Character.digit(octet, 16) >= 0;
        }

        @Override
        void encode(byte[] in, int pos, int length, CodecState context) {
            // A negative length marks the end-of-input call, which writes nothing here because
            // every byte is encoded as soon as it is read.
            context.eof = length < 0;
            for (int i = pos; i < pos + length; i++) {
                byte[] buffer = ensureCapacity(2, context);
                // The mask removes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 15
                // is 10, which is written as 'a'.
                buffer[context.pos++] = (byte) Character.forDigit((in[i] >> 4) & 15, 16);
                buffer[context.pos++] = (byte) Character.forDigit(in[i] & 15, 16);
            }
        }

        @Override
        void decode(byte[] in, int pos, int length, CodecState context) {
            context.eof = length < 0;
            // Digits are read in pairs: 'a' and 'b' give 10 << 4 | 11 = 171, stored as byte -85. A
            // trailing unpaired digit is never read.
            for (int i = pos; i + 1 < pos + length; i += 2) {
                byte[] buffer = ensureCapacity(1, context);
                buffer[context.pos++] = (byte) (Character.digit(in[i], 16) << 4 | Character.digit(in[i + 1], 16));
            }
        }
    }

    @Test
    public void roundTripsInputLargerThanTheDefaultBuffer() {
        byte[] data = new byte[5000];
        new Random(7).nextBytes(data);
        Hex codec = new Hex();

        String encoded = codec.encodeToString(data);

        assertEquals(10000, encoded.length());
        assertArrayEquals(data, codec.decode(encoded));
    }
}
