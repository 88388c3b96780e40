/*
 * Checks the app-info screen against the sample product. The product JSON from the API
 * replacement's data is stored under key p1, the activity is built, and the test waits for the
 * terms button's label. It then checks the version label, and checks that a tap starts the web
 * view activity with the terms address as its selected_item extra.
 */
package sg.vallavio.laylio2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.await;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.config.ProductJsonMarshaller;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.webview.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    @Test
    public void showsTheVersionAndOpensTheProductsTermsInTheWebView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is relative, so the test must run with the project directory as its working
        // directory.
        String json = new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/org1/p1/product.json")), StandardCharsets.UTF_8);
        new ContentProviderHelper<>(app.getContentResolver(),
                RadioactiveContentProvider.getProductsUri(app.getString(R.string.contentprovider_authority)),
                new ProductJsonMarshaller()).store("p1", new ProductJsonMarshaller().fromJson(json));

        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        TextView terms = activity.findViewById(R.id.terms_of_use_btn);
        // The label is the test's sign that the stored product has reached the screen before the
        // version label is read.
        await(() -> "Terms of Use".equals(terms.getText().toString()));

        assertEquals("Version 1.1.12", ((TextView) activity.findViewById(R.id.version_lbl)).getText().toString());
        terms.performClick();
        // Runs the click's queued main-thread work so the started activity is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.laylio.invalid/terms", started.getStringExtra("selected_item"));
    }
}
