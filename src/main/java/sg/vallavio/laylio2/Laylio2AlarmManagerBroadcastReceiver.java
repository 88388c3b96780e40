package sg.vallavio.laylio2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.service.RadioactiveMusicService;
import sg.vallavio.tracking.AbstractTracker;

/**
 * Receives the set-alarm screen's alarms and hands them to the music service, which starts or
 * stops the station's stream.
 */
public class Laylio2AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AbstractTracker tracker = new TrackerFactory().getTracker(context);
        Intent serviceIntent = new Intent(context, RadioactiveMusicService.class);
        serviceIntent.putExtra(RadioactiveMusicService.PRODUCT_ID_KEY, context.getString(R.string.product_id));
        serviceIntent.putExtra(RadioactiveMusicService.AUTHORITY_KEY, context.getString(R.string.contentprovider_authority));
        if ("action alarm received start app".equals(intent.getAction())) {
            serviceIntent.setAction(RadioactiveMusicService.ACTION_RECEIVE_ALARM_START_PLAY);
            tracker.trackStreamStartByAlarm();
        } else if ("action alarm received stop app".equals(intent.getAction())) {
            serviceIntent.setAction(RadioactiveMusicService.ACTION_RECEIVE_ALARM_STOP_PLAY);
            tracker.trackStreamStopByAlarm();
        } else {
            return;
        }
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
