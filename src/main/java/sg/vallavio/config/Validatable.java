/*
 * Declares the isValid check that config objects answer.
 */
package sg.vallavio.config;

public interface Validatable {

    boolean isValid();
}
