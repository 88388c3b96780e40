/*
 * Returns true only for a non-null item whose isValid holds; the null check runs first, so isValid
 * is never called on null.
 */
package sg.vallavio.integration;

import rx.functions.Func1;

import sg.vallavio.config.Validatable;

/**
 * A generic rx filter that lets through only present, valid items.
 */
public class ValidItemFilter<T extends Validatable> implements Func1<T, Boolean> {

    @Override
    public Boolean call(T t) {
        return t != null && t.isValid();
    }
}
