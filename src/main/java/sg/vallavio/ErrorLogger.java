/*
 * Logs only the throwable's message, without its stack trace, at error level under the given tag.
 */
package sg.vallavio;

import android.util.Log;

public class ErrorLogger implements RadioactiveLogger {
    private String className;

    public ErrorLogger(String className){
        this.className = className;
    }

    @Override
    public void logError(Throwable throwable) {
        Log.e(className, "Error message: "+ throwable.getMessage());
    }
}
