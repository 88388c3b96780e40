package app.message;

/**
 * Bits in presenceBits choose which optional fields are sent: bit 1 for payload, bit 2 for
 * flagged. Name is always sent.
 */
public final class Envelope extends kc.c_2 {

    public int presenceBits = 0;
    public String name = "";
    public String payload = "";
    public boolean flagged = false;

    public DeviceInfo[] items = DeviceInfo.emptyArray();

    public Envelope() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.p(1, name);
        if ((presenceBits & 1) != 0) {
            size += kc.a_2.p(2, payload);
        }
        if ((presenceBits & 2) != 0) {
            size += kc.a_2.b(3, flagged);
        }
        // Null arrays and null elements are skipped the same way in b() and g(), so the size stays
        // consistent with the output.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                DeviceInfo el = items[i];
                if (el != null) {
                    size += kc.a_2.l(4, el);
                }
            }
        }
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.R(1, name);
        if ((presenceBits & 1) != 0) {
            output.R(2, payload);
        }
        if ((presenceBits & 2) != 0) {
            output.z(3, flagged);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                DeviceInfo el = items[i];
                if (el != null) {
                    output.J(4, el);
                }
            }
        }
        super.g(output);
    }
}
