/*
 * Fixed int identifiers for the base card view style and its plain, dark and light variants.
 */
package app.cardview.res;

public final class CardViewStyle {
    public static final int Base_CardView = 2131951633;
    public static final int CardView = 2131951848;
    public static final int CardView_Dark = 2131951849;
    public static final int CardView_Light = 2131951850;
}
