/*
 * Builds the sync adapter this service hands out, configured from string resources: three API base
 * URLs, product id, content provider authority and org id. These values go into a LaylioSyncer,
 * which is passed to a Laylio2ConfigSyncAdapter with auto-initialize and parallel syncs both
 * enabled. A domain-mapping array, when it has entries, selects the syncer constructor that also
 * takes a DomainMapper. A malformed URL in any of the three resources is recorded to Crashlytics,
 * and the method then returns null instead of an adapter.
 */
package sg.vallavio.laylio2.sync;

import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import sg.vallavio.DomainMapper;
import sg.vallavio.config.sync.ConfigSyncAdapter;
import sg.vallavio.config.sync.ConfigSyncService;
import sg.vallavio.laylio.common.sync.LaylioSyncer;
import sg.vallavio.laylio2.R;
import sg.vallavio.utils.StringArrayMapperUtils;

public class Laylio2SyncService extends ConfigSyncService {

	/**
	 * Turns the flat resource array into a string map and then a Uri-to-Uri map.
	 * StringArrayMapperUtils decides how array entries pair into keys and values.
	 */
	private DomainMapper createDomainMapper(String[] domainMapping) {
		StringArrayMapperUtils stringArrayMapperUtils = new StringArrayMapperUtils();

		Map<String, String> stringMap = stringArrayMapperUtils.convertToHashMap(domainMapping);

		Map<Uri, Uri> uriMap = stringArrayMapperUtils.convertStringMapToUris(stringMap);

		return new DomainMapper(uriMap);
	}

	@Override
	public ConfigSyncAdapter getsSyncAdapter() {
		try {
			String radioactiveApiBaseUrl = getApplicationContext().getResources().getString(
					R.string.radioactive_api_base_url);

			String radioactiveOblenoApiBaseUrl = getApplicationContext().getResources().getString(
					R.string.radioactive_obleno_api_base_url);

			String songsApiBaseUrl = getApplicationContext().getResources().getString(
					R.string.radioactive_songs_api_base_url);

			String productId = getApplicationContext().getResources().getString(R.string.product_id);

			String authority = getApplicationContext().getResources().getString(R.string.contentprovider_authority);

			String orgId = getApplicationContext().getResources().getString(R.string.org_id);

			String[] domainMapping = getApplicationContext().getResources().getStringArray(R.array.domain_mapping);

			LaylioSyncer laylioSyncer;

			// An empty mapping array selects the constructor without a DomainMapper, so
			// createDomainMapper runs only when there is at least one entry.
			if (domainMapping == null || domainMapping.length <= 0) {
				laylioSyncer = new LaylioSyncer(getApplicationContext(),
						new URL(radioactiveApiBaseUrl),
						new URL(radioactiveOblenoApiBaseUrl),
						new URL(songsApiBaseUrl),
						authority,
						productId,
						orgId);
			} else {
				laylioSyncer = new LaylioSyncer(getApplicationContext(),
						new URL(radioactiveApiBaseUrl),
						new URL(radioactiveOblenoApiBaseUrl),
						new URL(songsApiBaseUrl),
						authority,
						productId,
						orgId,
						createDomainMapper(domainMapping));
			}

			return new Laylio2ConfigSyncAdapter(getApplicationContext(), true, true, laylioSyncer);
		} catch (MalformedURLException exception) {
			FirebaseCrashlytics.getInstance().recordException(exception);

			return null;
		}
	}
}
