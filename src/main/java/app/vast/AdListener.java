/*
 * Callbacks a loaded response uses to report failure or completion upward.
 */
package app.vast;

public interface AdListener {
    void onError(String error);
    void onComplete();
}
