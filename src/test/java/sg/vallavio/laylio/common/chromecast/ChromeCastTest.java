package sg.vallavio.laylio.common.chromecast;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.cast.framework.CastContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChromeCastTest {

    @Test
    public void castContextTakesItsOptionsFromTheProviderTheManifestNames() {
        CastContext castContext = CastContext.getSharedInstance(RuntimeEnvironment.getApplication());

        assertEquals("YOUR_CAST_APP_ID", castContext.getCastOptions().getApplicationId());
    }
}
