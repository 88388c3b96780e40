/*
 * Unchecked, so marshallers and their callers throw it and pass it on without throws clauses; the
 * constructors that take a cause keep the underlying error in the stack trace.
 */
package sg.vallavio.config;

/**
 * Config that can't be read or written: unparsable JSON or an invalid object.
 */
public class ConfigParserException extends RuntimeException {

    public ConfigParserException(String message) {
        super(message);
    }

    public ConfigParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigParserException(Throwable cause) {
        super(cause);
    }
}
