/*
 * Binds the identifiable-item observable base class to partner contacts. The constructor hands the
 * base class five fixed integer codes, and the two overrides supply a list marshaller and the
 * partner-contacts Uri built from the stored provider authority.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.PartnerContactJsonMarshaller;
import sg.vallavio.config.partnercontacts.PartnerContact;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class PartnerContactsObservable extends IdentifiableObservableFactory<PartnerContact> {
    /**
     * Provider authority captured at construction; getUri builds a fresh Uri from it on every
     * call.
     */
    private String authority;

    public PartnerContactsObservable(String authority) {
        super(67, 69, 68, 70, 66);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<PartnerContact>> getMarshaller() {
        return new PartnerContactJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getPartnerContactsUri(authority);
    }
}
