/*
 * Holds integer layout resource identifiers for the cast controller, help text, intro overlay and
 * track chooser screens as fixed constants.
 */
package app.cast.session;

public final class CastLayoutIds {
    public static final int cast_expanded_controller_activity = 2131558437;
    public static final int cast_help_text = 2131558438;
    public static final int cast_intro_overlay = 2131558439;
    public static final int cast_mini_controller = 2131558440;
    public static final int cast_tracks_chooser_dialog_layout = 2131558441;
    public static final int cast_tracks_chooser_dialog_row_layout = 2131558442;
}
