package app.message;

/**
 * Both fields are always written, even when they still hold their defaults.
 */
public final class Reading extends kc.c_2 {

    public double level = 0d;
    public boolean active = false;

    public Reading() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.d(1, level);
        size += kc.a_2.b(2, active);
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.B(1, level);
        output.z(2, active);
        super.g(output);
    }
}
