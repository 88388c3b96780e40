/*
 * Checks that Compressor.compress and decompress are inverse on stored JSON text, and that
 * decompress rejects bytes it did not produce by throwing a CompressorException.
 */
package sg.vallavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CompressorTest {

    @Test
    public void storedJsonSurvivesTheRoundTrip() {
        // The multi-byte characters check that the text survives the UTF-8 encoding on both sides.
        String json = "[{\"id\":\"st1\",\"name\":\"Radio Café ☕\"}]";

        assertEquals(json, Compressor.decompress(Compressor.compress(json)));
    }

    @Test
    public void bytesThatAreNotCompressedAreACompressorException() {
        byte[] plain = "{\"id\":\"st1\"}".getBytes(StandardCharsets.UTF_8);

        assertThrows(CompressorException.class, () -> Compressor.decompress(plain));
    }
}
