package app.message;

/**
 * All scalar fields are always written. samples and extraSamples are repeated under tags 9 and 10,
 * and null entries are skipped.
 */
public final class Event2 extends kc.c_2 {

    public String name = "";
    public boolean sampled = false;
    public String source = "";
    public String category = "";
    public int count = 0;
    public String detail = "";
    public long startTime = 0L;
    public long endTime = 0L;

    /**
     * Defaults to the shared empty array rather than null; a zero-length array writes nothing.
     */
    public Sample[] samples = Sample.emptyArray();

    public Sample[] extraSamples = Sample.emptyArray();

    public Event2() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.p(1, name);
        size += kc.a_2.b(2, sampled);
        size += kc.a_2.p(3, source);
        size += kc.a_2.p(4, category);
        size += kc.a_2.h(5, count);
        size += kc.a_2.p(6, detail);
        size += kc.a_2.j(7, startTime);
        size += kc.a_2.j(8, endTime);
        // This loop and the matching one in g() must skip the same entries, or the declared size
        // will not match the bytes written.
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; i++) {
                Sample el = samples[i];
                if (el != null) {
                    size += kc.a_2.l(9, el);
                }
            }
        }
        if (extraSamples != null && extraSamples.length > 0) {
            for (int i = 0; i < extraSamples.length; i++) {
                Sample el = extraSamples[i];
                if (el != null) {
                    size += kc.a_2.l(10, el);
                }
            }
        }
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.R(1, name);
        output.z(2, sampled);
        output.R(3, source);
        output.R(4, category);
        output.F(5, count);
        output.R(6, detail);
        output.H(7, startTime);
        output.H(8, endTime);
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; i++) {
                Sample el = samples[i];
                if (el != null) {
                    output.J(9, el);
                }
            }
        }
        if (extraSamples != null && extraSamples.length > 0) {
            for (int i = 0; i < extraSamples.length; i++) {
                Sample el = extraSamples[i];
                if (el != null) {
                    output.J(10, el);
                }
            }
        }
        super.g(output);
    }
}
