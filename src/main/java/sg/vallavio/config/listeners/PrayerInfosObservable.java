/*
 * Binds the identifiable-item observable base class to prayer infos. The constructor hands the
 * base class five fixed integer codes, and the overrides supply a PrayerInfo list marshaller and
 * the prayer-infos Uri for the stored authority.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.PrayerInfoJsonMarshaller;
import sg.vallavio.config.calltoprayer.PrayerInfo;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class PrayerInfosObservable extends IdentifiableObservableFactory<PrayerInfo> {
    /**
     * Authority from which getUri builds the prayer-infos Uri.
     */
    private String authority;

    public PrayerInfosObservable(String authority) {
        super(62, 64, 63, 65, 66);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<PrayerInfo>> getMarshaller() {
        return new PrayerInfoJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getPrayerInfosUri(authority);
    }
}
