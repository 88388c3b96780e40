/*
 * Immutable pair whose equality and hash code come from both members, so it can serve as a map key
 * or in distinct checks.
 */
package sg.vallavio;

/**
 * An immutable pair; equal when both members are equal.
 */
public class Tuple2<A, B> {

    private final A a;
    private final B b;

    public Tuple2(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public A getA() {
        return a;
    }

    public B getB() {
        return b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tuple2)) return false;
        Tuple2<?, ?> other = (Tuple2<?, ?>) o;
        // A null member counts as equal only to null. The member types are not checked, so Tuple2
        // values declared with different type arguments can still be equal.
        return (a != null ? a.equals(other.a) : other.a == null)
                && (b != null ? b.equals(other.b) : other.b == null);
    }

    @Override
    public int hashCode() {
        // E.g. members with hash codes 2 and 5 give 31 * 2 + 5 = 67; a null member counts as 0.
        return 31 * (a != null ? a.hashCode() : 0) + (b != null ? b.hashCode() : 0);
    }
}
