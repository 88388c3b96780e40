/*
 * Declares the alert modes: none, vibration, sound, or both together.
 */
package app.alert;

public interface AlertTypes {
	public enum AlertMode { NONE, VIBRATE, SOUND, SOUND_AND_VIBRATE }
}
