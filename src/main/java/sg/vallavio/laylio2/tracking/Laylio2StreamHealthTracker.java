/*
 * Concrete stream health tracker that reads its content provider authority, product id and
 * internet probe host from string resources.
 */
package sg.vallavio.laylio2.tracking;

import sg.vallavio.laylio2.R;

public class Laylio2StreamHealthTracker extends StreamHealthTracker {

	@Override
	public String getContentProviderAuthority() {
		return getApplicationContext().getString(R.string.contentprovider_authority);
	}

	@Override
	public String getProductId() {
		return getApplicationContext().getString(R.string.product_id);
	}

	@Override
	protected String getInternetProbeHost() {
		return getApplicationContext().getString(R.string.internet_probe_host);
	}
}
