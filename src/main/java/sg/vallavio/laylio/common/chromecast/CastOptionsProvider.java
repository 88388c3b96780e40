/*
 * Supplies the Cast framework's options: a fixed receiver application id, and no extra session
 * providers.
 */
package sg.vallavio.laylio.common.chromecast;

import android.content.Context;

import java.util.List;

import app.cast.session.CastOptions;
import app.cast.session.SessionProvider;
import com.google.android.gms.cast.framework.OptionsProvider;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        CastOptions options = new CastOptions.Builder()
                .setApplicationId("YOUR_CAST_APP_ID")
                .build();

        return options;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null is returned in place of a list, so no session providers are added beyond the
        // default Cast one.
        return null;
    }
}
