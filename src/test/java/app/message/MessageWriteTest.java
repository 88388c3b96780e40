/*
 * Pins the exact protobuf-nano bytes of two message classes, and checks that each class's
 * getSerializedSize equals the length toByteArray writes.
 */
package app.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.wire.Batch;
import com.google.protobuf.nano.MessageNano;
import org.junit.Test;

public class MessageWriteTest {

    @Test
    public void recordWritesFieldsOneToSevenAlwaysAndOneEntryPerNonNullNote() {
        Record record = new Record();
        record.name = "a";
        Note note = new Note();
        note.text = "x";
        // The null entry in the items array must be skipped, so only one item is written.
        record.items = new Note[] {note, null};

        byte[] bytes = MessageNano.toByteArray(record);

        assertArrayEquals(new byte[] {
                0x0A, 1, 'a', 0x10, 0, 0x1A, 0, 0x22, 0, 0x28, 0, 0x32, 0, 0x38, 0,
                (byte) 0xE2, 0x01, 3, 0x0A, 1, 'x'}, bytes);
        // getSerializedSize must agree with the written length, since MessageNano.toByteArray
        // sizes its output array from it.
        assertEquals(bytes.length, record.getSerializedSize());
    }

    @Test
    public void wireBatchWritesNestedSampleWithItsLength() {
        Batch batch = new Batch();
        Batch.Sample sample = new Batch.Sample();
        sample.index = 5;
        sample.enabled = true;
        // A single sample in the primary array, written as a nested message with its length in
        // front.
        batch.primary = new Batch.Sample[] {sample};

        byte[] bytes = MessageNano.toByteArray(batch);

        assertArrayEquals(new byte[] {0x0A, 4, 0x08, 5, 0x10, 1}, bytes);
        assertEquals(bytes.length, batch.getSerializedSize());
    }
}
