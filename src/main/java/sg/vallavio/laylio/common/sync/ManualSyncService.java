/*
 * Runs sync work on the IntentService worker thread, one intent at a time, with endpoints,
 * identifiers and optional domain mappings carried as intent extras. The action selects the work:
 * a full sync retried up to three times, or a playout history update for one station. Each request
 * builds a fresh LaylioSyncer, and adds a DomainMapper when mappings are given.
 */
package sg.vallavio.laylio.common.sync;

import android.app.IntentService;
import android.content.Intent;

import java.net.URL;

import sg.vallavio.DomainMapper;
import sg.vallavio.utils.StringArrayMapperUtils;

public class ManualSyncService extends IntentService {
    public ManualSyncService() {
        super("Manual Sync Service");
    }

    /**
     * Converts the flat string array into a map, then into URI mappings for the DomainMapper;
     * StringArrayMapperUtils sets the layout the array must follow.
     */
    private DomainMapper createDomainMapper (String[] mappings) {
        DomainMapper mapper = null;
        StringArrayMapperUtils mapperUtils = new StringArrayMapperUtils();
        mapper = new DomainMapper(mapperUtils.convertStringMapToUris(mapperUtils.convertToHashMap(mappings)));
        return mapper;
    }

    private LaylioSyncer createLaylioSyncer(String radioEndpoint, String oblenoEndpoint, String songsEndpoint, String authority, String productid, String orgid, String[] mappings) {
        LaylioSyncer syncer = null;
        // Any exception, including MalformedURLException from a bad or null endpoint, is caught
        // below and makes this method return null.
        try {
            // A null or empty mapping array selects the constructor that takes no DomainMapper.
            if (mappings!=null && mappings.length>0) {

                DomainMapper mapper = createDomainMapper(mappings);

                syncer = new LaylioSyncer(getApplicationContext(),
                        new URL(radioEndpoint),
                        new URL(oblenoEndpoint),
                        new URL(songsEndpoint),
                        authority,
                        productid,
                        orgid,
                        mapper);
            } else {
                syncer = new LaylioSyncer(getApplicationContext(),
                        new URL(radioEndpoint),
                        new URL(oblenoEndpoint),
                        new URL(songsEndpoint),
                        authority,
                        productid,
                        orgid);
            }
        } catch (Throwable t) {
            // any failure yields no syncer
            syncer = null;
        }

        return syncer;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each failed attempt decrements this counter, so the loop runs at most three times. For
        // example, fail, fail, succeed stops after the third attempt, and three failures end with
        // bSuccessful still false.
        int retriesRemaining = 3; //up to 3 attempts in total

        boolean bSuccessful = false;

        //extract something from the intent here....
        if (intent != null) {
            //get configuration.
            String radioEndpoint = intent.getStringExtra("radioactive_endpoint");
            String oblenoEndpoint = intent.getStringExtra("obleno_endpoint");
            String songsEndpoint = intent.getStringExtra("songs_endpoint");
            String product_id = intent.getStringExtra("product_id");
            String authority = intent.getStringExtra("authority");
            String org_id = intent.getStringExtra("org_id");

            String[] mappings = intent.getStringArrayExtra("url_domain_mappings");

            if ("manual_sync".equals(intent.getAction())) {
                do {
                    try {

                        // Every attempt, including the first, waits half a second before building
                        // the syncer.
                        Thread.sleep(500);
                        // A null syncer from a failed build makes sync() throw, and the catch
                        // counts that as a failed attempt.
                        LaylioSyncer syncer = createLaylioSyncer(radioEndpoint, oblenoEndpoint, songsEndpoint, authority, product_id, org_id, mappings);

                        syncer.sync();
                        bSuccessful = true;

                    } catch (Throwable t) {
                        //anything could go wrong here, e.g. network errors; try again
                        retriesRemaining--;
                    }
                } while (retriesRemaining > 0 && !bSuccessful);
            } else if ("update_playout_history".equals(intent.getAction())) {
                String station_key = intent.getStringExtra("selected_station_key_for_content");
                try {
                    LaylioSyncer syncer = createLaylioSyncer(radioEndpoint, oblenoEndpoint, songsEndpoint, authority, product_id, org_id, mappings);
                    // Playout history gets only one attempt, and any failure is discarded.
                    syncer.syncPlayoutHistory(station_key);
                } catch (Throwable t) {

                }
            } else if ("update_partner_contact_by_language".equals(intent.getAction())) {
                createLaylioSyncer(radioEndpoint, oblenoEndpoint, songsEndpoint, authority, product_id, org_id, mappings);
            }

        }
    }
}
