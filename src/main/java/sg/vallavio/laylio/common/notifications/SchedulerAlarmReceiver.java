/*
 * Shows a scheduled notification when its alarm broadcast arrives. onReceive reads the title,
 * message, image and content link from the intent extras. It builds and posts the notification on
 * a background thread kept alive with goAsync. When the prayer_media_sound_url preference is set,
 * it also starts AudioClipService to play that clip. Subclasses supply the small icon and the
 * activity opened by tapping the notification.
 */
package sg.vallavio.laylio.common.notifications;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import sg.vallavio.laylio.common.schedule.AudioClipService;
import sg.vallavio.laylio.common.schedule.NotificationDismissedBR;
import sg.vallavio.utils.PendingIntentHelper;
import sg.vallavio.utils.StringUtils;

public abstract class SchedulerAlarmReceiver extends BroadcastReceiver {

    /**
     * The channel name and description are these literal strings and appear as written in the
     * system notification settings.
     */
    private static final CharSequence CHANNEL_NAME = "scheduler_alarm_notification_channel_name";
    private static final String CHANNEL_DESCRIPTION = "scheduler_alarm_notification_channel_des";
    private static final String CHANNEL_ID = "scheduler_alarm_notification_channel_id";
    /**
     * The id is fixed, so each new scheduled notification replaces the one still on screen instead
     * of adding another.
     */
    private static final int NOTIFICATION_ID = 999;

    public abstract int getNotificationIconId();

    public abstract Class<? extends Activity> getNotificationIntentClass();

    /**
     * Picasso downloads synchronously here, so this must not run on the main thread. An empty url
     * or a failed load gives null, and the notification is then posted without a large icon.
     */
    private Bitmap createBitmap(String url) {
        Bitmap bitmap = null;
        if (!StringUtils.IsNullOrEmpty(url)) {
            try {
                bitmap = Picasso.get().load(url).get();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    private void sendNotification(
            Context context,
            String title, String message, String image,
            boolean isPrayerNote, String linkType, String linkUrl) {
        Intent startActivityIntent = new Intent(context, getNotificationIntentClass());
        startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The opened activity receives this flag only for prayer notes; the link type and url
        // extras are always added, even when null.
        if (isPrayerNote) {
            startActivityIntent.putExtra("to_start_call_to_prayer_activity", true);
        }
        startActivityIntent.putExtra("notification.link.type", linkType);
        startActivityIntent.putExtra("notification.link.resource.url", linkUrl);

        // Request code 0 with the same component reuses one PendingIntent; FLAG_UPDATE_CURRENT
        // makes its extras follow the latest notification.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                0 /* Request code */,
                startActivityIntent,
                PendingIntentHelper.getPendingIntent(PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));

        // Fires NotificationDismissedBR when the user dismisses the notification.
        Intent deleteNotificationServiceBR = new Intent(context, NotificationDismissedBR.class);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                3,  deleteNotificationServiceBR, PendingIntentHelper.getPendingIntent(0));

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onwards. Creating a channel whose id already exists
        // does not change its importance, so IMPORTANCE_LOW takes effect only the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(getNotificationIconId())
                .setContentTitle(title)
                .setContentText(message)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deletePendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setGroup("notification_group");
        Bitmap bitmap = createBitmap(image);
        if (bitmap != null) {
            // Scaled to 200 by 200 pixels without keeping the aspect ratio and without filtering.
            notificationBuilder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, 200, 200, false));
        }
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Returns an empty string instead of throwing, for example when dateTime is null.
     */
    public String getEventFormattedTime(DateTime dateTime) {
        try {
            return dateTime.toString(DateTimeFormat.forPattern("HH:mm a"));
        } catch (Exception err) {
            return "";
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // If the intent has no extras, getExtras returns null and this line throws. The outer
            // catch then ends onReceive with no notification and no audio.
            String title = intent.getExtras().getString("notification.title");
            String message = intent.getExtras().getString("notification.message");
            String image = intent.getExtras().getString("notification.image");
            // The audio url comes from preferences, not from the intent, so every scheduled
            // notification plays the same clip when one is set.
            String audioUrl = preferences.getString("prayer_media_sound_url", "");
            String linkType = intent.getExtras().getString("notification.link.type");
            String linkUrl = intent.getExtras().getString("notification.link.resource.url");
            boolean startCallToPrayer = intent.getBooleanExtra("to_start_call_to_prayer_activity", false);
            // Picasso loads the large icon synchronously and refuses to on the main thread, where
            // onReceive runs, so the notification is sent from a background thread and the
            // broadcast is kept alive until it is.
            PendingResult pendingResult = goAsync();
            // The lambda uses the locals read above. finish sits in the finally block, so the
            // broadcast is released even when building or posting the notification fails.
            new Thread(() -> {
                try {
                    sendNotification(context, title, message, image, startCallToPrayer, linkType, linkUrl);
                } catch (Exception err) {
                } finally {
                    pendingResult.finish();
                }
            }).start();
            // The audio service is started right away on the receiving thread, so playback can
            // begin before the notification appears.
            if (!audioUrl.isEmpty()) {
                Intent playAudioIntent = new Intent(context, AudioClipService.class);
                playAudioIntent.setAction("notification.start.play");
                playAudioIntent.putExtra("notification.audio", audioUrl);
                context.startService(playAudioIntent);
            }
        } catch (Exception err) {
        }
    }
}
