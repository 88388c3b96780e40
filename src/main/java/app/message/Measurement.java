package app.message;

/**
 * The size in b() and the writes in g() must use the same fields, tags and order, or the computed
 * length will not match the bytes written.
 */
public final class Measurement extends kc.c_2 {

    public double value = 0d;
    public String unit = "";
    public boolean enabled = false;

    public Measurement() {
        // Like in every message here, -1 marks the cached size as not yet computed.
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.d(1, value);
        size += kc.a_2.p(2, unit);
        size += kc.a_2.b(3, enabled);
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.B(1, value);
        output.R(2, unit);
        output.z(3, enabled);
        super.g(output);
    }
}
