package app.message;

/**
 * Each nested bundle is written only when it is non-null; a null bundle leaves no bytes under its
 * tag.
 */
public final class Pair2 extends kc.c_2 {

    public TagBundle first = null;

    public TagBundle second = null;

    public Pair2() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        if (first != null) {
            size += kc.a_2.l(1, first);
        }
        if (second != null) {
            size += kc.a_2.l(2, second);
        }
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        if (first != null) {
            output.J(1, first);
        }
        if (second != null) {
            output.J(2, second);
        }
        super.g(output);
    }
}
