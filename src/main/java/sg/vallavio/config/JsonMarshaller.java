/*
 * Base of every marshaller: one subclass per type T supplies both directions of the JSON
 * conversion.
 */
package sg.vallavio.config;

/**
 * Turns a stored or fetched object into JSON and back; invalid data throws ConfigParserException.
 */
public abstract class JsonMarshaller<T> {

    public abstract T fromJson(String json);

    public abstract String toJson(T object);
}
