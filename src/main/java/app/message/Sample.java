package app.message;

/**
 * Only quality is optional, sent with bit 1 of presenceBits, so a quality of 0 can still be sent
 * explicitly.
 */
public final class Sample extends kc.c_2 {

    public static volatile Sample[] EMPTY_ARRAY;

    public static Sample[] emptyArray() {
        if (EMPTY_ARRAY == null) {
            synchronized (kc.b_2.c) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new Sample[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    public int presenceBits = 0;
    public double x = 0d;
    public double y = 0d;
    public double z = 0d;
    public long timestamp = 0L;
    public boolean valid = false;
    public int quality = 0;

    public Sample() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.d(1, x);
        size += kc.a_2.d(2, y);
        // this.z names the field; z also names a writer method on the output class.
        size += kc.a_2.d(3, this.z);
        size += kc.a_2.j(4, timestamp);
        size += kc.a_2.b(5, valid);
        if ((presenceBits & 1) != 0) {
            size += kc.a_2.h(6, quality);
        }
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.B(1, x);
        output.B(2, y);
        output.B(3, z);
        output.H(4, timestamp);
        output.z(5, valid);
        if ((presenceBits & 1) != 0) {
            output.F(6, quality);
        }
        super.g(output);
    }
}
