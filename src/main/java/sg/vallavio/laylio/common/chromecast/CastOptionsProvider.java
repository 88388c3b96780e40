package sg.vallavio.laylio.common.chromecast;

import android.content.Context;

import java.util.List;

import app.cast.session.c_2;
import app.cast.session.g_2;
import app.cast.session.v_2;

public class CastOptionsProvider implements g_2 {
    @Override
    public c_2 getCastOptions(Context context) {
        // Options are built from only the receiver application id; nothing else is set here.
        c_2 options = new c_2.a_2()
                .b("YOUR_CAST_APP_ID")
                .a();

        return options;
    }

    @Override
    public List<v_2> getAdditionalSessionProviders(Context context) {
        // Returns null rather than an empty list when there are no extra session providers.
        return null;
    }
}
