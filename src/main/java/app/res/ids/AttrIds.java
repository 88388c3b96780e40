/*
 * Holds int identifiers for named attributes as compile-time constants, with no logic. Java copies
 * static final int constants like these into every class that reads them, so a changed value takes
 * effect there only after those classes are recompiled.
 */
package app.res.ids;

public final class AttrIds {
    public static final int alpha = 0x7f04002f;
    public static final int drawerLayoutStyle = 0x7f04016c;
    public static final int elevation = 0x7f040173;
    public static final int font = 0x7f0401b7;
    public static final int fontProviderAuthority = 0x7f0401b9;
    public static final int fontProviderCerts = 0x7f0401ba;
    public static final int fontProviderFetchStrategy = 0x7f0401bb;
    public static final int fontProviderFetchTimeout = 0x7f0401bc;
    public static final int fontProviderPackage = 0x7f0401bd;
    public static final int fontProviderQuery = 0x7f0401be;
    public static final int fontStyle = 0x7f0401c0;
    public static final int fontVariationSettings = 0x7f0401c1;
    public static final int fontWeight = 0x7f0401c2;
    public static final int ttcIndex = 0x7f0403f5;
}
