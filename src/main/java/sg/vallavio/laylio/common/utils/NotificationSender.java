/*
 * Posts a local notification that opens an activity when tapped, and can add link extras and start
 * audio playback. Both public send methods build an intent for the activity and pass it to
 * buildNotification. That method creates the channel on API 26+, attaches tap and dismiss
 * PendingIntents and loads an optional large icon with Picasso. It posts under a fixed id, so each
 * new notification replaces the one currently shown.
 */
package sg.vallavio.laylio.common.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.json.JSONObject;

import sg.vallavio.laylio.common.schedule.AudioClipService;
import sg.vallavio.laylio.common.schedule.NotificationDismissedBR;
import sg.vallavio.utils.PendingIntentHelper;
import sg.vallavio.utils.StringUtils;

public class NotificationSender {
    /**
     * A single id means each notify call replaces the visible notification instead of stacking
     * another.
     */
    private final int NOTIFICATION_ID = 777;
    private static final String CHANNEL_ID = "fcm_notification_channel_id";
    private static final CharSequence CHANNEL_NAME = "fcm_notification_channel_name";
    private static final String CHANNEL_DESCRIPTION = "fcm_notification_channel_des";

    private Context context;

    public NotificationSender(Context context) {
        this.context = context;
    }

    private void buildNotification(int iconId, String title, String message, String smallIconURLString, Intent notificationIntent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one tap PendingIntent and refreshes its
        // extras on each notification; FLAG_ONE_SHOT allows it to fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntentHelper.getPendingIntent(PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating a channel whose id already exists does not reset
        // the importance the user chose, so repeating this on every notification is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(context, NotificationDismissedBR.class);
        // Swiping the notification away sends a broadcast to NotificationDismissedBR.
        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 3, intent, PendingIntentHelper.getPendingIntent(0));

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        notificationBuilder
                .setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(sound)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(pendingCancelIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setGroup("notification_group");
        // Picasso's synchronous get blocks on the download and throws if called on the main
        // thread, so this path must run on a background thread when an icon URL is given.
        Bitmap bitmap = createBitmap(smallIconURLString);
        if (bitmap != null) {
            // The downloaded bitmap is scaled to 200 by 200 pixels without filtering, whatever its
            // aspect ratio.
            notificationBuilder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, 200, 200, false));
        }
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private Bitmap createBitmap(String smallIconURLString){
        // A null or empty URL, or a download that throws IOException, yields null, and the
        // notification is posted without a large icon.
        if(!StringUtils.IsNullOrEmpty(smallIconURLString)) {
            try {
                return Picasso.get().load(smallIconURLString).get();
            } catch (IOException e) {
            }
        }
        return null;
    }

    public void sendNotification(String title, String message, String smallIconURLString, Class<? extends Activity> activityToLaunch, int iconId) {
        Intent notificationIntent = new Intent(context, activityToLaunch);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        buildNotification(iconId, title, message, smallIconURLString, notificationIntent);
    }

    /**
     * liveAudioURL must not be null because isEmpty is called on it; an empty string skips
     * playback.
     */
    public void sendNotificationWithContentLink(String title, String message, String smallIconURLString, String liveAudioURL, boolean autoplay, String linkResourceType, JSONObject linkResource, Class<? extends Activity> activityToLaunch, int iconId) {
        // A null linkResource gives an empty URL extra for the opened activity.
        String linkResourceUrlString = linkResource != null ? linkResource.optString("url") : "";

        Intent notificationIntent = new Intent(context, activityToLaunch);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("notification.link.type", linkResourceType);
        notificationIntent.putExtra("notification.link.resource.url", linkResourceUrlString);
        buildNotification(iconId, title, message, smallIconURLString, notificationIntent);

        if (!liveAudioURL.isEmpty()) {
            // Playback starts through AudioClipService right after posting, without waiting for
            // the user to tap.
            Intent startLiveRadioIntent = new Intent(context, AudioClipService.class);
            startLiveRadioIntent.setAction("notification.start.play");
            startLiveRadioIntent.putExtra("notification.audio", liveAudioURL);
            context.startService(startLiveRadioIntent);
        }
    }
}
