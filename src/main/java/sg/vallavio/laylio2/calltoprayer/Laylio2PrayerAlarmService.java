/*
 * Binds the shared prayer alarm service to this app by naming the receiver class for its alarms;
 * the activity starts this subclass with the update action.
 */
package sg.vallavio.laylio2.calltoprayer;

import android.content.BroadcastReceiver;

import sg.vallavio.laylio.common.calltoprayer.PrayerAlarmService;
import sg.vallavio.laylio2.notifications.Laylio2SchedulerAlarmReceiver;

/**
 * The app's prayer alarm service: its alarms go to the app's scheduler receiver.
 */
public class Laylio2PrayerAlarmService extends PrayerAlarmService {

    @Override
    public Class<? extends BroadcastReceiver> getSchedulerAlarmReceiverClass() {
        return Laylio2SchedulerAlarmReceiver.class;
    }
}
