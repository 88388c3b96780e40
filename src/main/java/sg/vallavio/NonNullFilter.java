/*
 * Rx filter predicate that passes only non-null items downstream.
 */
package sg.vallavio;

import rx.functions.Func1;

public class NonNullFilter<T> implements Func1<T, Boolean> {

    @Override
    public Boolean call(T t) {
        return t != null;
    }
}
