/*
 * Binds the Gson list marshaller to lists of PartnerContact.
 */
package sg.vallavio.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import sg.vallavio.config.partnercontacts.PartnerContact;

public class PartnerContactJsonMarshaller extends GsonListJsonMarshaller<PartnerContact> {

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass keeps the generic List<PartnerContact> type that
        // erasure would drop.
        return new TypeToken<List<PartnerContact>>(){}.getType();

    }
}
