package app.message;

/**
 * enabled is always sent; mode is sent only with bit 1 and label only with bit 2 of presenceBits.
 */
public final class Options extends kc.c_2 {

    public int presenceBits = 0;
    public boolean enabled = false;
    public String mode = "";
    public String label = "";

    public Options() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.b(1, enabled);
        if ((presenceBits & 1) != 0) {
            size += kc.a_2.p(2, mode);
        }
        if ((presenceBits & 2) != 0) {
            size += kc.a_2.p(3, label);
        }
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.z(1, enabled);
        if ((presenceBits & 1) != 0) {
            output.R(2, mode);
        }
        if ((presenceBits & 2) != 0) {
            output.R(3, label);
        }
        super.g(output);
    }
}
