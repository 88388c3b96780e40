/*
 * YES after stopStream is called; each play call resets it to NO.
 */
package sg.vallavio.audio;

public enum ManualStop {
    YES,
    NO
}
