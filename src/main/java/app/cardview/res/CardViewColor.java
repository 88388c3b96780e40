/*
 * Fixed int identifiers for card view dark and light backgrounds and shadow start and end colours.
 */
package app.cardview.res;

public final class CardViewColor {
    public static final int cardview_dark_background = 2131099715;
    public static final int cardview_light_background = 2131099716;
    public static final int cardview_shadow_end_color = 2131099717;
    public static final int cardview_shadow_start_color = 2131099718;
}
