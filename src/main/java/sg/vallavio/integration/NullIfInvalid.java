package sg.vallavio.integration;

import rx.functions.Func1;

import sg.vallavio.config.Validatable;

/**
 * A generic rx Func1 which will return null
 * if the given Validatable object is invalid
 *
 */
public class NullIfInvalid<T extends Validatable> implements Func1<T, T> {
    /**
     * Null input passes through as null, so callers get one "nothing usable" value whether the
     * response had no body or failed validation.
     */
    @Override
    public T call(T t) {
        if(t == null) {
            return null;
        }
        if(!t.isValid()) {
            return null;
        }
        return t;
    }

}
