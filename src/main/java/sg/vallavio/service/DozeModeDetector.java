/*
 * Logs whether the device is in Doze idle mode while this started service runs. On each start
 * command on API 23 or later, it registers, at most once per instance, a receiver that logs
 * idle-mode change broadcasts, then schedules a timer task that queries PowerManager at once and
 * every ten minutes after. Removing the app's task cancels the timer and stops the service.
 */
package sg.vallavio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class DozeModeDetector extends Service {

    private static final String DOZE_DETECTOR_LOG = "DozeModeDectorService";
    /**
     * Used as the repeat period, not a start delay: 10 × 60 × 1000 = 600,000 ms, ten minutes.
     */
    private static final int TIMER_START_DELAY_MILLIS = (10 * 60 * 1000);

    private Timer timer = new Timer();
    /**
     * Guards the receiver registration so repeated start commands register it only once per
     * instance.
     */
    private boolean intentFired = false;

    public DozeModeDetector() {}

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Doze mode only exists from API 23 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!intentFired) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
                registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Log.i(DOZE_DETECTOR_LOG, "ACTION_DEVICE_IDLE_MODE_CHANGED receiver recieved");

                    }
                }, intentFilter);
                intentFired = true;
            }

            Log.i(DOZE_DETECTOR_LOG, "Initiate Doze Mode detector");
            // Delay 0 runs the first check immediately; later checks follow at the fixed period.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    Log.i(DOZE_DETECTOR_LOG, "Checking Device in State...");

                    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (pm.isDeviceIdleMode()) {
                            Log.i(DOZE_DETECTOR_LOG, "Device went into Idle Mode..");
                        } else {
                            Log.i(DOZE_DETECTOR_LOG, "Device still awake..");
                        }

                        Log.i(DOZE_DETECTOR_LOG, "Rechecking in the next 10 minutes");
                    }
                }
            }, 0, TIMER_START_DELAY_MILLIS);
        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        Log.i(DOZE_DETECTOR_LOG, "Stopping Doze Mode detector");
        // cancel stops future runs and purge drops cancelled tasks from the timer's queue before
        // the service stops itself.
        timer.cancel();
        timer.purge();
        stopSelf();
    }
}
