/*
 * Launches a display activity for each incoming companion item while its display window is still
 * open. The window ends at the item's coming-in time plus its duration in milliseconds. Items
 * carrying the dummyOblenoMetadata marker, or a close_ad_display response, start nothing. The
 * started activity receives the HTML, the metadata, and the milliseconds left.
 */
package sg.vallavio.laylio.common.obleno;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.base.AbstractPartial;

import sg.vallavio.adwizz.OblenoCompanionDisplay;
import sg.vallavio.laylio.common.subscriber.CrashlyticsLoggingSubscriber;

public class OblenoWindowSubscriber<T extends FragmentActivity> extends CrashlyticsLoggingSubscriber<OblenoCompanionDisplay> {
    private final Context context;

    private Class<T> oblenoCompanionDisplayActivity;

    public OblenoWindowSubscriber(Context context, Class<T> oblenoCompanionDisplayActivity) {
        this.context = context;
        this.oblenoCompanionDisplayActivity = oblenoCompanionDisplayActivity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(OblenoCompanionDisplay oblenoCompanionDisplay) {
        String oblenoMetadata = oblenoCompanionDisplay.getOblenoMetadata();
        String rawHtmlResponse = oblenoCompanionDisplay.getRawHtmlResponse();
        int adsDuration = oblenoCompanionDisplay.getAdsDuration();
        // Example: coming in at 10:00:00 with a duration of 30000 gives an end of 10:00:30. At
        // 10:00:10 the activity starts with 20000 ms left.
        LocalDateTime adComesInTime = oblenoCompanionDisplay.getAdsComingInTime().plusMillis(adsDuration);
        AbstractPartial now = new LocalDateTime();

        if (!oblenoMetadata.equals("dummyOblenoMetadata")) {
            if (now.isBefore(adComesInTime)) {
                //show
                if (!"close_ad_display".equals(rawHtmlResponse)) {
                    Intent intent = new Intent(context, oblenoCompanionDisplayActivity);
                    // The context may not be an activity, so a new task flag is set.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("obleno_companion_html", oblenoCompanionDisplay.getRawHtmlResponse());
                    // Only the millisecond field of the field-by-field difference is passed; for a
                    // gap under a day, that is the whole gap.
                    intent.putExtra("obleno_companion_duration", Period.fieldDifference(now,adComesInTime).getMillis());
                    intent.putExtra("adwData=",oblenoMetadata);
                    context.startActivity(intent);
                }

            }
        }
    }
}
