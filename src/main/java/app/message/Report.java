package app.message;

/**
 * Nested messages are sent when non-null. Scalars are sent by presence bit: level 1, ratio 2,
 * retries 4, footer 8. Tags 1 to 7 are always written.
 */
public final class Report extends kc.c_2 {

    public int presenceBits = 0;
    public String title = "";
    public boolean visible = false;
    public String host = "";
    public String path = "";
    public int status = 0;
    public String message = "";
    public long timestamp = 0L;

    public Options options = null;

    public int level = 0;

    public Reading reading = null;

    public Measurement measurement = null;

    public Envelope envelope = null;

    public Tally tally = null;

    public double ratio = 0d;
    public int retries = 0;

    public Pair2 pair = null;

    public String footer = "";

    public Report() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.p(1, title);
        size += kc.a_2.b(2, visible);
        size += kc.a_2.p(3, host);
        size += kc.a_2.p(4, path);
        size += kc.a_2.h(5, status);
        size += kc.a_2.p(6, message);
        size += kc.a_2.j(7, timestamp);
        if (options != null) {
            size += kc.a_2.l(8, options);
        }
        // A level of 0 is still sent when bit 1 is set, so presence and value are tracked
        // separately.
        if ((presenceBits & 1) != 0) {
            size += kc.a_2.h(9, level);
        }
        if (reading != null) {
            size += kc.a_2.l(10, reading);
        }
        if (measurement != null) {
            size += kc.a_2.l(11, measurement);
        }
        if (envelope != null) {
            size += kc.a_2.l(12, envelope);
        }
        if (tally != null) {
            size += kc.a_2.l(13, tally);
        }
        if ((presenceBits & 2) != 0) {
            size += kc.a_2.d(14, ratio);
        }
        if ((presenceBits & 4) != 0) {
            size += kc.a_2.h(15, retries);
        }
        if (pair != null) {
            size += kc.a_2.l(16, pair);
        }
        // As an example, presenceBits 9 (bits 1 and 8) sends level and footer but skips ratio and
        // retries.
        if ((presenceBits & 8) != 0) {
            size += kc.a_2.p(17, footer);
        }
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.R(1, title);
        output.z(2, visible);
        output.R(3, host);
        output.R(4, path);
        output.F(5, status);
        output.R(6, message);
        output.H(7, timestamp);
        if (options != null) {
            output.J(8, options);
        }
        if ((presenceBits & 1) != 0) {
            output.F(9, level);
        }
        if (reading != null) {
            output.J(10, reading);
        }
        if (measurement != null) {
            output.J(11, measurement);
        }
        if (envelope != null) {
            output.J(12, envelope);
        }
        if (tally != null) {
            output.J(13, tally);
        }
        if ((presenceBits & 2) != 0) {
            output.B(14, ratio);
        }
        if ((presenceBits & 4) != 0) {
            output.F(15, retries);
        }
        if (pair != null) {
            output.J(16, pair);
        }
        if ((presenceBits & 8) != 0) {
            output.R(17, footer);
        }
        // Base-class output goes last, after all declared fields, matching the size counted first
        // in b().
        super.g(output);
    }
}
