/*
 * Shows the notification through AdUtils with the manager's notification id and channel, so the
 * manager must be set before start; it then reports started and completes, with no failure path of
 * its own.
 */
package dalteren.action;

import android.content.Context;

import app.companion.AdUtils;
import dalteren.core.InteractiveAction;
import obleno.ad.AdResponse;

/**
 * Shows a notification of the "title", "text" and "bigIconURL" parameters.
 */
public class InAppNotificationAction extends InteractiveAction {

    public InAppNotificationAction(AdResponse adResponse) {
        super(adResponse);
    }

    @Override
    public void start(Context context) {
        AdUtils.showNotification(context, adResponse.params.get("text"), adResponse.params.get("title"),
                adResponse.params.get("bigIconURL"), manager.notificationId, manager.notificationChannel);
        reportStatus("started");
        complete();
    }
}
