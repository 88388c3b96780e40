/*
 * Holds fixed int identifiers, one per named attribute, for list layout manager, style, reverse
 * and stack-from-end layout, span count and fast-scroll drawables.
 */
package app.resources.ids;

public final class AttrIds {
    public static final int fastScrollEnabled = 2130968988;
    public static final int fastScrollHorizontalThumbDrawable = 2130968989;
    public static final int fastScrollHorizontalTrackDrawable = 2130968990;
    public static final int fastScrollVerticalThumbDrawable = 2130968991;
    public static final int fastScrollVerticalTrackDrawable = 2130968992;
    public static final int layoutManager = 2130969118;
    public static final int recyclerViewStyle = 2130969360;
    public static final int reverseLayout = 2130969367;
    public static final int spanCount = 2130969429;
    public static final int stackFromEnd = 2130969435;
}
