package app.message;

/**
 * pinned is sent only when bit 1 of presenceBits is set, so an explicit false can be told apart
 * from an unset value.
 */
public final class Note extends kc.c_2 {

    public static volatile Note[] EMPTY_ARRAY;

    public static Note[] emptyArray() {
        if (EMPTY_ARRAY == null) {
            synchronized (kc.b_2.c) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new Note[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    public int presenceBits = 0;
    public String text = "";
    public boolean pinned = false;

    public Note() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.p(1, text);
        if ((presenceBits & 1) != 0) {
            size += kc.a_2.b(2, pinned);
        }
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.R(1, text);
        if ((presenceBits & 1) != 0) {
            output.z(2, pinned);
        }
        super.g(output);
    }
}
