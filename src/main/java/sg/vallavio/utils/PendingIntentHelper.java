package sg.vallavio.utils;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentHelper {
    /**
     * From Android 12 on, the given flags are combined with FLAG_IMMUTABLE.
     */
    public static int getPendingIntent(int flags){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return flags;
        }
    }
}
