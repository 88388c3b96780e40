/*
 * Schedules a one-shot wake-up alarm that fires a given number of seconds before a UTC event time
 * and delivers the notification details as extras to the supplied broadcast receiver. The public
 * method builds the broadcast intent and gets the trigger instant from the private getTriggerTime
 * overloads. It then wraps the intent in a PendingIntent and hands it to AlarmManager as an exact
 * alarm.
 */
package sg.vallavio.laylio.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;

import sg.vallavio.utils.PendingIntentHelper;

public class AlarmScheduler {

    private Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * When alarmReceiverClass is null, nothing is scheduled and only an error is logged. Each call
     * uses the current time, truncated to int, as the request code, so alarms set at different
     * moments normally get distinct PendingIntents instead of overwriting one another.
     */
    public void setAlarmToDelayNotification(String eventTime, int streamDelay, String title, String message, String smallIconURLString, String liveAudioURL, boolean autoplay, String linkResourceType, JSONObject linkResource, Class<? extends BroadcastReceiver> alarmReceiverClass) {
        if (alarmReceiverClass != null) {
            // A null linkResource gives an empty URL extra; a JSON object without a url key also
            // yields optString's empty default.
            String linkResourceUrlString = linkResource != null ? linkResource.optString("url") : "";
            long alarmTriggerTimeInMillis = getTriggerTime(eventTime, streamDelay).getMillis();
            Intent intent = new Intent(context, alarmReceiverClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("notification.title", title);
            intent.putExtra("notification.message", message);
            intent.putExtra("notification.image", smallIconURLString);
            intent.putExtra("notification.audio", liveAudioURL);
            intent.putExtra("notification.autoplay", autoplay);

            intent.putExtra("notification.event.time", eventTime);
            intent.putExtra("notification.link.type", linkResourceType);
            intent.putExtra("notification.link.resource.url", linkResourceUrlString);
            int requestCode = (int) System.currentTimeMillis();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntentHelper.getPendingIntent(0));
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // From API 23 setAndAllowWhileIdle lets the alarm fire while the device is in Doze;
            // older versions use setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTriggerTimeInMillis, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTriggerTimeInMillis, pendingIntent);
            }
        } else {
            Log.e("LaylioGCM", "Unable to schedule Alarm without AlarmReceiverClass provided");
        }
    }

    private DateTime getTriggerTime(String eventTime, int streamDelay) {
        return getTriggerTime(eventTime, streamDelay, DateTimeZone.getDefault());
    }

    private DateTime getTriggerTime(String eventTime, int streamDelay, DateTimeZone dateTimeTimeZone) {
        // Parses eventTime as an ISO instant in UTC and subtracts streamDelay seconds, e.g. an
        // event at 10:00:00 UTC with delay 30 triggers at 09:59:30 UTC. The zone conversion keeps
        // the same instant, so getMillis and the alarm do not depend on it.
        return new DateTime(eventTime, DateTimeZone.UTC).minusMillis(streamDelay * 1000).toDateTime(dateTimeTimeZone);
    }
}
