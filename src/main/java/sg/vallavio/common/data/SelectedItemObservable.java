/*
 * Supplies ContentProviderObservable with a JSON marshaller and the selected-item URI for the
 * given authority. Each getMarshaller call builds a new marshaller with its own Gson.
 */
package sg.vallavio.common.data;

import android.net.Uri;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.listeners.ContentProviderObservable;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class SelectedItemObservable extends ContentProviderObservable<SelectedItem> {
	
	private String authority;

	public SelectedItemObservable(String authority) {
		super(60, 61);
		
		this.authority = authority;
	}

	@Override
	public JsonMarshaller<SelectedItem> getMarshaller() {
		return new SelectedItemJsonMarshaller();
	}

	@Override
	public Uri getUri() {
		return RadioactiveContentProvider.getSelectedItemUri(authority);
	}
	
}
