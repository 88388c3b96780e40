package sg.vallavio.laylio2.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import sg.vallavio.laylio.common.sync.ManualSyncService;
import sg.vallavio.laylio2.R;

/**
 * Builds an intent for ManualSyncService carrying this app's endpoints, product, authority,
 * organisation and domain mappings; the caller sets the action.
 */
public class ManualSyncServiceHelper {

    public static Intent createIntent(Context context) {
        Resources resources = context.getResources();
        Intent intent = new Intent(context, ManualSyncService.class);
        intent.putExtra("radioactive_endpoint", resources.getString(R.string.radioactive_api_base_url));
        intent.putExtra("obleno_endpoint", resources.getString(R.string.radioactive_obleno_api_base_url));
        intent.putExtra("songs_endpoint", resources.getString(R.string.radioactive_songs_api_base_url));
        intent.putExtra("product_id", resources.getString(R.string.product_id));
        intent.putExtra("authority", resources.getString(R.string.contentprovider_authority));
        intent.putExtra("org_id", resources.getString(R.string.org_id));
        intent.putExtra("url_domain_mappings", resources.getStringArray(R.array.domain_mapping));
        return intent;
    }
}
