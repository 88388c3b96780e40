/*
 * Subclasses implement start and end it through reportFailure or complete; reportStatus and
 * complete both go through manager, which must be assigned before start runs.
 */
package dalteren.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import dalteren.DalteRenManager;
import obleno.ad.AdResponse;

/**
 * An action of an interactive ad. The manager starts it; it reports its events ("started",
 * "failed"...), which the manager tracks, and tells the manager when it is finished.
 */
public abstract class InteractiveAction {
    public final AdResponse adResponse;
    public DalteRenManager manager;

    public InteractiveAction(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    public abstract void start(Context context);

    public void reportStatus(String eventName) {
        manager.onActionEvent(eventName, adResponse, null);
    }

    public void reportFailure() {
        // Reports "failed" and then completes, so every failure still finishes the action.
        reportStatus("failed");
        complete();
    }

    /** The manager hears it on the main thread, after the start that may finish it has returned. */
    public void complete() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                manager.onActionFinished(InteractiveAction.this);
            }
        });
    }

    /** Opens the "url" parameter with the app that views it (of the given MIME type, if any). */
    public final void view(Context context, String type) {
        String url = adResponse.params.get("url");
        // A null or empty URL fails without starting anything.
        if (url == null || url.isEmpty()) {
            reportFailure();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the activity start from a non-activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (type != null) {
            // Data and type go in one call because setData alone clears any type.
            intent.setDataAndType(Uri.parse(url), type);
        } else {
            intent.setData(Uri.parse(url));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            reportFailure();
            return;
        }
        reportStatus("started");
        complete();
    }
}
