/*
 * Holds int identifiers for named dimensions as compile-time constants, with no methods or state.
 * Java inlines these values into every class that reads them, so a changed value takes effect
 * there only after those classes are recompiled. Two names that differ only by suffix, such as the
 * large icon height and width, are separate constants and can be changed independently.
 */
package app.res.ids;

public final class DimenIds {
    /**
     * The compat_ names come first, then the single drawer elevation, then the notification_
     * group; field order has no effect on the values.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f070080;
    public static final int compat_button_inset_vertical_material = 0x7f070081;
    public static final int compat_button_padding_horizontal_material = 0x7f070082;
    public static final int compat_button_padding_vertical_material = 0x7f070083;
    public static final int compat_control_corner_material = 0x7f070084;
    public static final int compat_notification_large_icon_max_height = 0x7f070085;
    public static final int compat_notification_large_icon_max_width = 0x7f070086;
    public static final int def_drawer_elevation = 0x7f07008d;
    public static final int notification_action_icon_size = 0x7f0701e3;
    public static final int notification_action_text_size = 0x7f0701e4;
    public static final int notification_big_circle_margin = 0x7f0701e5;
    public static final int notification_content_margin_start = 0x7f0701e6;
    public static final int notification_large_icon_height = 0x7f0701e7;
    public static final int notification_large_icon_width = 0x7f0701e8;
    public static final int notification_main_column_padding_top = 0x7f0701e9;
    public static final int notification_media_narrow_margin = 0x7f0701ea;
    public static final int notification_right_icon_size = 0x7f0701eb;
    public static final int notification_right_side_padding_top = 0x7f0701ec;
    public static final int notification_small_icon_background_padding = 0x7f0701ed;
    public static final int notification_small_icon_size_as_large = 0x7f0701ee;
    public static final int notification_subtext_size = 0x7f0701ef;
    public static final int notification_top_pad = 0x7f0701f0;
    public static final int notification_top_pad_large_text = 0x7f0701f1;
}
