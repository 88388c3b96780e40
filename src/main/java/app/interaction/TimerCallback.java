/*
 * Single-method tick callback; InteractionDetector implements it with an empty onTick.
 */
package app.interaction;

public interface TimerCallback {
    void onTick(long millisUntilFinished);
}
