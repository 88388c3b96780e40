package sg.vallavio.laylio2.helpers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import sg.vallavio.laylio2.R;

/**
 * Time-of-day alarms of the set-alarm screen: when the next one falls, telling the user, and
 * scheduling its broadcast.
 */
public class AlarmHelper {

    /**
     * The next time the clock shows hour:minute: today if that is still ahead, else tomorrow.
     */
    public static long calculateAlarmMillis(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    public static void displayAlarmTimeToast(Activity activity, long timeInMillis) {
        String time = DateFormat.getTimeFormat(activity).format(new Date(timeInMillis));
        Toast.makeText(activity, activity.getString(R.string.alarm_set_msg, time), Toast.LENGTH_LONG).show();
    }

    /**
     * Schedules the broadcast exactly, even in Doze; where exact alarms are not allowed
     * the system may deliver it a little late.
     */
    public static void setAlarm(long timeInMillis, PendingIntent pendingIntent, AlarmManager alarmManager, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        }
    }
}
