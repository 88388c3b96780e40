/*
 * Tells AudioClipService to stop, on any broadcast it receives. The action string must match the
 * one the service compares against.
 */
package sg.vallavio.laylio.common.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDismissedBR extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, AudioClipService.class);
        i.setAction("notification.stop.playing");
        context.startService(i);
    }
}
