package sg.vallavio.utils;

/**
 * A value, or the absence of one after a failed step: check isSuccessful before get.
 */
public interface Result<T> {

    boolean isSuccessful();

    T get();
}
