/*
 * Exposes a string id through getId.
 */
package sg.vallavio.config;

public interface Identifiable {

    String getId();
}
