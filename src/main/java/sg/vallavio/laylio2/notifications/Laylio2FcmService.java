package sg.vallavio.laylio2.notifications;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.preference.PreferenceManager;

import sg.vallavio.laylio.common.notifications.LaylioFcmService;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.login.Laylio2LoginScreen;

/**
 * The app's push message service. It keeps the device's token under "gcm.token", where the
 * channel subscriptions read it.
 */
public class Laylio2FcmService extends LaylioFcmService {

    @Override
    public void onNewToken(String token) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString("gcm.token", token)
                .apply();
    }

    @Override
    public Class<? extends BroadcastReceiver> getSchedulerAlarmReceiverClass() {
        return Laylio2SchedulerAlarmReceiver.class;
    }

    @Override
    public Class<? extends Activity> getNotificationIntentClass() {
        return Laylio2LoginScreen.class;
    }

    @Override
    public int getNotificationIconId() {
        return R.drawable.ic_radio;
    }
}
