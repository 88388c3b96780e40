/*
 * Declares fixed int identifiers for views and view tags, one constant per name, so other code can
 * refer to them by name instead of by number. The class holds no state and no methods. Every field
 * is a static final int with a literal initializer, so each is a compile-time constant that Java
 * copies into the calling code. Changing a value here therefore only takes effect in callers once
 * they are recompiled. Constants are listed in name order.
 */
package app.res.ids;

public final class ViewId {
    /**
     * The clickable-span action and the thirty-two custom action ids 0 to 31 are written in hex
     * and form one consecutive run of values, from 0x7f0a0010 to 0x7f0a0030.
     */
    public static final int accessibility_action_clickable_span = 0x7f0a0010;
    /**
     * The custom actions are ordered by their names as text, not by number, and the values follow
     * that order. For example, custom_action_19 is 0x7f0a001c and custom_action_2 comes next at
     * 0x7f0a001d. An id therefore cannot be computed by adding its numeric suffix to a base value.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a0011;
    public static final int accessibility_custom_action_1 = 0x7f0a0012;
    public static final int accessibility_custom_action_10 = 0x7f0a0013;
    public static final int accessibility_custom_action_11 = 0x7f0a0014;
    public static final int accessibility_custom_action_12 = 0x7f0a0015;
    public static final int accessibility_custom_action_13 = 0x7f0a0016;
    public static final int accessibility_custom_action_14 = 0x7f0a0017;
    public static final int accessibility_custom_action_15 = 0x7f0a0018;
    public static final int accessibility_custom_action_16 = 0x7f0a0019;
    public static final int accessibility_custom_action_17 = 0x7f0a001a;
    public static final int accessibility_custom_action_18 = 0x7f0a001b;
    public static final int accessibility_custom_action_19 = 0x7f0a001c;
    public static final int accessibility_custom_action_2 = 0x7f0a001d;
    public static final int accessibility_custom_action_20 = 0x7f0a001e;
    public static final int accessibility_custom_action_21 = 0x7f0a001f;
    public static final int accessibility_custom_action_22 = 0x7f0a0020;
    public static final int accessibility_custom_action_23 = 0x7f0a0021;
    public static final int accessibility_custom_action_24 = 0x7f0a0022;
    public static final int accessibility_custom_action_25 = 0x7f0a0023;
    public static final int accessibility_custom_action_26 = 0x7f0a0024;
    public static final int accessibility_custom_action_27 = 0x7f0a0025;
    public static final int accessibility_custom_action_28 = 0x7f0a0026;
    public static final int accessibility_custom_action_29 = 0x7f0a0027;
    public static final int accessibility_custom_action_3 = 0x7f0a0028;
    public static final int accessibility_custom_action_30 = 0x7f0a0029;
    public static final int accessibility_custom_action_31 = 0x7f0a002a;
    public static final int accessibility_custom_action_4 = 0x7f0a002b;
    public static final int accessibility_custom_action_5 = 0x7f0a002c;
    public static final int accessibility_custom_action_6 = 0x7f0a002d;
    public static final int accessibility_custom_action_7 = 0x7f0a002e;
    public static final int accessibility_custom_action_8 = 0x7f0a002f;
    public static final int accessibility_custom_action_9 = 0x7f0a0030;
    /**
     * From here on the ids are decimal literals, which are plain ints like the hex ones above.
     * They rise strictly down the list and all exceed the hex group, so every constant in the
     * class is distinct. Neighbouring values are not consecutive, so no id can be derived from
     * another.
     */
    public static final int action_container = 2131361850;
    public static final int action_divider = 2131361852;
    public static final int action_image = 2131361853;
    public static final int action_text = 2131361862;
    public static final int actions = 2131361863;
    public static final int async = 2131361898;
    public static final int blocking = 2131361918;
    public static final int chronometer = 2131361971;
    public static final int dialog_button = 2131362043;
    public static final int forever = 2131362182;
    public static final int fragment_container_view_tag = 2131362184;
    public static final int icon = 2131362203;
    public static final int icon_group = 2131362204;
    public static final int info = 2131362212;
    public static final int italic = 2131362217;
    public static final int line1 = 2131362240;
    public static final int line3 = 2131362241;
    public static final int normal = 2131362440;
    public static final int notification_background = 2131362441;
    public static final int notification_main_column = 2131362442;
    public static final int notification_main_column_container = 2131362443;
    public static final int right_icon = 2131362593;
    public static final int right_side = 2131362594;
    /**
     * special_effects_controller_view_tag, like fragment_container_view_tag and
     * visible_removing_fragment_view_tag, is named as a tag key, as is the tag_* group that
     * follows.
     */
    public static final int special_effects_controller_view_tag = 2131362673;
    public static final int tag_accessibility_actions = 2131362727;
    public static final int tag_accessibility_clickable_spans = 2131362728;
    public static final int tag_accessibility_heading = 2131362729;
    public static final int tag_accessibility_pane_title = 2131362730;
    public static final int tag_screen_reader_focusable = 2131362734;
    public static final int tag_transition_group = 2131362736;
    public static final int tag_unhandled_key_event_manager = 2131362737;
    public static final int tag_unhandled_key_listeners = 2131362738;
    public static final int text = 2131362746;
    public static final int text2 = 2131362747;
    public static final int time = 2131362772;
    public static final int title = 2131362774;
    public static final int view_tree_lifecycle_owner = 2131362818;
    public static final int view_tree_saved_state_registry_owner = 2131362820;
    public static final int view_tree_view_model_store_owner = 2131362821;
    public static final int visible_removing_fragment_view_tag = 2131362823;
}
