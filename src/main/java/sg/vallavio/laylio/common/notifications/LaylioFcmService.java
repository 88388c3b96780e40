/*
 * Turns each incoming Firebase Cloud Messaging data message into a local notification. A message
 * with no payload field is shown at once using its title, text and image. Otherwise the payload
 * JSON supplies an optional content link and media. An event_time_utc value sends the message to
 * AlarmScheduler to be shown later instead of now. Concrete subclasses provide the activity opened
 * on tap, the receiver that handles the scheduled alarm, and the small icon.
 */
package sg.vallavio.laylio.common.notifications;

import android.app.Activity;
import android.content.BroadcastReceiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

import sg.vallavio.laylio.common.utils.AlarmScheduler;
import sg.vallavio.laylio.common.utils.NotificationSender;
import sg.vallavio.utils.StringUtils;

public abstract class LaylioFcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        NotificationSender notificationSender = new NotificationSender(getApplicationContext());
        AlarmScheduler alarmScheduler = new AlarmScheduler(getApplicationContext());
        Map<String, String> notificationData = message.getData();
        try {
            String title = notificationData.get("title");
            String contentText = notificationData.get("message");
            // Give priority to 'text' over 'message'.
            if (!StringUtils.IsNullOrEmpty(notificationData.get("text"))) {
                contentText = notificationData.get("text");
            }
            String largeImage = notificationData.get("image");
            String payloadStr =  notificationData.get("payload");
            if (StringUtils.IsNullOrEmpty(new String[]{payloadStr})) { // Send simple Notification.
                notificationSender.sendNotification(
                        title,
                        contentText,
                        largeImage,
                        getNotificationIntentClass(),
                        getNotificationIconId());
                return;
            }
            // A payload that is not valid JSON throws here, and the outer catch drops the message,
            // so nothing is shown.
            JSONObject payloadJson = new JSONObject(payloadStr);
            // Missing keys fall back to the opt defaults: an offset of 0 seconds and an empty
            // event time, which selects immediate display below.
            int displayOffsetSec = payloadJson.optInt("display_offset_secs");
            String eventTime = payloadJson.optString("event_time_utc");
            // Set Link for Clicking Notification
            String contentLinkType = "";
            // When content_link is absent or is not an object, the link type stays empty and the
            // resource stays null.
            JSONObject linkJsonObject = payloadJson.optJSONObject("content_link");
            JSONObject data = null;
            if (linkJsonObject != null) {
                contentLinkType = linkJsonObject.optString("content_type");
                data = linkJsonObject.optJSONObject("resource");
            }
            // Optional media to play with Notification
            String mediaUrl = "";
            boolean autoPlayMedia = false;
            // Without a media object, the url stays empty and autoplay stays false.
            JSONObject mediaJsonObject = payloadJson.optJSONObject("media");
            if (mediaJsonObject != null) {
                mediaUrl = mediaJsonObject.optString("url");
                autoPlayMedia = mediaJsonObject.optBoolean("autoplay");
            }
            // Neither the event time nor displayOffsetSec is parsed here; both are passed
            // unchanged to AlarmScheduler.
            if (!StringUtils.IsNullOrEmpty(eventTime)) { // In-future Notification.
                alarmScheduler.setAlarmToDelayNotification(
                        eventTime,
                        displayOffsetSec,
                        title,
                        contentText,
                        largeImage,
                        mediaUrl,
                        autoPlayMedia,
                        contentLinkType,
                        data,
                        getSchedulerAlarmReceiverClass());
            } else { // Notification to be Sent Now.
                notificationSender.sendNotificationWithContentLink(
                        title,
                        contentText,
                        largeImage,
                        mediaUrl,
                        autoPlayMedia,
                        contentLinkType,
                        data,
                        getNotificationIntentClass(),
                        getNotificationIconId());
            }
        } catch (Exception err) {

        }
    }

    /**
     * Passed to AlarmScheduler as the receiver for delayed notifications.
     */
    public abstract Class<? extends BroadcastReceiver> getSchedulerAlarmReceiverClass();

    /**
     * The activity started when a notification shown immediately is tapped, with or without a
     * content link.
     */
    public abstract Class<? extends Activity> getNotificationIntentClass();

    public abstract int getNotificationIconId();
}
