package app.message;

/**
 * presenceBits controls osVersion (1), locale (2) and tablet (4); model and manufacturer are
 * always sent.
 */
public final class DeviceInfo extends kc.c_2 {

    public static volatile DeviceInfo[] EMPTY_ARRAY;

    /**
     * Double-checked lazy init of a shared zero-length array, locked on a shared object; volatile
     * makes the published array visible to other threads.
     */
    public static DeviceInfo[] emptyArray() {
        if (EMPTY_ARRAY == null) {
            synchronized (kc.b_2.c) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new DeviceInfo[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    public int presenceBits = 0;
    public String model = "";
    public String manufacturer = "";
    public String osVersion = "";
    public String locale = "";
    public boolean tablet = false;

    public DeviceInfo() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.p(1, model);
        size += kc.a_2.p(2, manufacturer);
        if ((presenceBits & 1) != 0) {
            size += kc.a_2.p(3, osVersion);
        }
        if ((presenceBits & 2) != 0) {
            size += kc.a_2.p(4, locale);
        }
        if ((presenceBits & 4) != 0) {
            size += kc.a_2.b(5, tablet);
        }
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.R(1, model);
        output.R(2, manufacturer);
        if ((presenceBits & 1) != 0) {
            output.R(3, osVersion);
        }
        if ((presenceBits & 2) != 0) {
            output.R(4, locale);
        }
        if ((presenceBits & 4) != 0) {
            output.z(5, tablet);
        }
        super.g(output);
    }
}
