/*
 * Holds one fixed int identifier named item_touch_helper_previous_elevation.
 */
package app.resources.ids;

public final class ItemTouchIds {
    public static final int item_touch_helper_previous_elevation = 2131362218;
}
