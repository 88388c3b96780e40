/*
 * Binds the identifiable-item observable base class to programmes. The constructor hands the base
 * class five fixed integer codes, and the overrides supply a Programme list marshaller and the
 * programmes Uri for the stored authority.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.ProgrammeJsonMarshaller;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class ProgrammesObservable extends IdentifiableObservableFactory<Programme> {
    /**
     * Authority from which getUri builds the programmes Uri.
     */
    private String authority;

    public ProgrammesObservable(String authority) {
        super(9, 29, 20, 41, 53);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<Programme>> getMarshaller() {
        return new ProgrammeJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getProgrammesUri(authority);
    }
}
