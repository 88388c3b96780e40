/*
 * Converts millisecond or second durations to whole seconds or to clock strings, showing an hours
 * field only from one hour up.
 */
package sg.vallavio.laylio2.utils;

public class DateTimeFormatter {

    public static int convertMillisToSeconds(Long millis) {
        return (int)(millis / 1000);
    }

    public static String formatMillis(Long millis) {
        int hours = (int)(millis / (1000 * 60 * 60));
        // For 3,725,000 ms this gives hours 1, minutes 2 and seconds 5, formatted as "01:02:05";
        // below one hour the hours field is dropped.
        int minutes = (int)((millis / (1000 * 60)) % 60);
        int seconds = (int)((millis / 1000) % 60);
        if(millis >= 60 * 60 * 1000) // >= 1 hour
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        else
            return String.format("%02d:%02d", minutes, seconds);
    }

    public static String formatSeconds(int currentPositionInSeconds) {
        // Integer division truncates, so 59 gives "00:59" and 3600 gives "01:00:00".
        int hours = (int)(currentPositionInSeconds / 3600);
        int minutes = (int)((currentPositionInSeconds / 60) % 60);
        int seconds = (int)(currentPositionInSeconds % 60);

        if(hours >= 1)
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        else
            return String.format("%02d:%02d", minutes, seconds);
    }
}
