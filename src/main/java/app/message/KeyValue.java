package app.message;

/**
 * Both strings are always written, including when empty.
 */
public final class KeyValue extends kc.c_2 {

    public String key = "";
    public String value = "";

    public KeyValue() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.p(1, key);
        size += kc.a_2.p(2, value);
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.R(1, key);
        output.R(2, value);
        super.g(output);
    }
}
