package sg.vallavio.laylio2.notifications;

import android.app.Activity;

import sg.vallavio.laylio.common.notifications.SchedulerAlarmReceiver;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.login.Laylio2LoginScreen;

/**
 * Receives the alarms of prayer reminders and of push messages scheduled for later.
 */
public class Laylio2SchedulerAlarmReceiver extends SchedulerAlarmReceiver {

    @Override
    public int getNotificationIconId() {
        return R.drawable.ic_radio;
    }

    @Override
    public Class<? extends Activity> getNotificationIntentClass() {
        return Laylio2LoginScreen.class;
    }
}
