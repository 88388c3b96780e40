package app.message;

/**
 * total, key and count are always written, under tags 1 to 3.
 */
public final class Tally extends kc.c_2 {

    public long total = 0L;
    public String key = "";
    public long count = 0L;

    public Tally() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.j(1, total);
        size += kc.a_2.p(2, key);
        size += kc.a_2.j(3, count);
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.H(1, total);
        output.R(2, key);
        output.H(3, count);
        super.g(output);
    }
}
