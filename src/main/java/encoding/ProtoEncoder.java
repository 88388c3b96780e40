/*
 * Walks a message's public annotated getters, sorts them by tag in a TreeMap, invokes each one and
 * writes its result behind a protobuf key. Nested objects recurse through encode, so their bytes
 * are built before their length is written.
 */
package encoding;

import proto.ProtoField;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Encodes an object to protobuf bytes from the ProtoField tags on its getters, in tag order.
 * Numbers and booleans are varints, strings and nested objects are length-delimited, each element
 * of a list is written under the list's tag; null, zero, false and empty strings are not written.
 */
public final class ProtoEncoder {

    private ProtoEncoder() {
    }

    public static byte[] encode(Object message) {
        TreeMap<Integer, Method> getters = new TreeMap<>();
        // getMethods covers public methods only, inherited ones included; two getters sharing a
        // tag leave one entry in the map.
        for (Method method : message.getClass().getMethods()) {
            ProtoField field = method.getAnnotation(ProtoField.class);
            if (field != null) {
                getters.put(field.tag(), method);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Method> getter : getters.entrySet()) {
            Object value;
            try {
                value = getter.getValue().invoke(message);
            } catch (ReflectiveOperationException e) {
                // A getter that can't be invoked, or that throws, aborts the whole encoding.
                throw new IllegalStateException(e);
            }
            if (value instanceof List) {
                // Each list element gets its own key, so an empty list writes nothing.
                for (Object element : (List<?>) value) {
                    writeField(getter.getKey(), element, out);
                }
            } else {
                writeField(getter.getKey(), value, out);
            }
        }
        return out.toByteArray();
    }

    private static void writeField(int tag, Object value, ByteArrayOutputStream out) {
        if (value instanceof Number || value instanceof Boolean) {
            long number = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue();
            if (number != 0) {
                // The key is the tag shifted left three with wire type 0; tag 1 gives the byte
                // 0x08.
                writeVarint(tag << 3, out);
                writeVarint(number, out);
            }
        } else if (value != null && !"".equals(value)) {
            byte[] bytes = value instanceof String
                    ? ((String) value).getBytes(StandardCharsets.UTF_8) : encode(value);
            // Wire type 2: tag 2 gives key 0x12, then the byte length, then the bytes; a nested
            // object with nothing set still writes a key and a length of 0.
            writeVarint(tag << 3 | 2, out);
            writeVarint(bytes.length, out);
            out.write(bytes, 0, bytes.length);
        }
    }

    private static void writeVarint(long value, ByteArrayOutputStream out) {
        // Seven bits go in each byte, low bits first, with the high bit marking more to come: 300
        // is written as 0xAC, then 0x02.
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
