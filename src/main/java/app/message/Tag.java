package app.message;

/**
 * required is sent only when bit 1 of presenceBits is set; key and value are always sent.
 */
public final class Tag extends kc.c_2 {

    public static volatile Tag[] EMPTY_ARRAY;

    public static Tag[] emptyArray() {
        if (EMPTY_ARRAY == null) {
            synchronized (kc.b_2.c) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new Tag[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    public int presenceBits = 0;
    public String key = "";
    public String value = "";
    public boolean required = false;

    public Tag() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.p(1, key);
        size += kc.a_2.p(2, value);
        if ((presenceBits & 1) != 0) {
            size += kc.a_2.b(3, required);
        }
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.R(1, key);
        output.R(2, value);
        if ((presenceBits & 1) != 0) {
            output.z(3, required);
        }
        super.g(output);
    }
}
