/*
 * Declares fixed int identifiers, one per card view attribute name: background colour, corner
 * radius, elevation and maximum elevation, the corner-overlap and compat-padding flags, the view
 * style, and content padding overall and per side.
 */
package app.cardview.res;

public final class CardViewAttr {
    public static final int cardBackgroundColor = 2130968715;
    public static final int cardCornerRadius = 2130968716;
    public static final int cardElevation = 2130968717;
    public static final int cardMaxElevation = 2130968719;
    public static final int cardPreventCornerOverlap = 2130968720;
    public static final int cardUseCompatPadding = 2130968721;
    public static final int cardViewStyle = 2130968722;
    public static final int contentPadding = 2130968866;
    public static final int contentPaddingBottom = 2130968867;
    public static final int contentPaddingLeft = 2130968869;
    public static final int contentPaddingRight = 2130968870;
    public static final int contentPaddingTop = 2130968872;
}
