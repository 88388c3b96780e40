/*
 * Holds one int identifier constant, androidx_startup, and no logic.
 */
package app.res.startup;

public final class StartupIds {
    public static final int androidx_startup = 0x7f120029;
}
