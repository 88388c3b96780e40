/*
 * Stateless Func2 that puts its two arguments, in order, into a new Tuple2.
 */
package sg.vallavio;

import rx.functions.Func2;

/**
 * Combines two values into a Tuple2, for combineLatest and zip.
 */
public class PairUp<A, B> implements Func2<A, B, Tuple2<A, B>> {

    @Override
    public Tuple2<A, B> call(A a, B b) {
        return new Tuple2<>(a, b);
    }
}
