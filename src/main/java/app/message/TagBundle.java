package app.message;

/**
 * Two repeated Tag lists under tags 1 and 2; null entries and null arrays add no bytes.
 */
public final class TagBundle extends kc.c_2 {

    public Tag[] firstTags = Tag.emptyArray();

    public Tag[] secondTags = Tag.emptyArray();

    public TagBundle() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        if (firstTags != null && firstTags.length > 0) {
            for (int i = 0; i < firstTags.length; i++) {
                Tag el = firstTags[i];
                if (el != null) {
                    size += kc.a_2.l(1, el);
                }
            }
        }
        if (secondTags != null && secondTags.length > 0) {
            for (int i = 0; i < secondTags.length; i++) {
                Tag el = secondTags[i];
                if (el != null) {
                    size += kc.a_2.l(2, el);
                }
            }
        }
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        if (firstTags != null && firstTags.length > 0) {
            for (int i = 0; i < firstTags.length; i++) {
                Tag el = firstTags[i];
                if (el != null) {
                    output.J(1, el);
                }
            }
        }
        if (secondTags != null && secondTags.length > 0) {
            for (int i = 0; i < secondTags.length; i++) {
                Tag el = secondTags[i];
                if (el != null) {
                    output.J(2, el);
                }
            }
        }
        super.g(output);
    }
}
