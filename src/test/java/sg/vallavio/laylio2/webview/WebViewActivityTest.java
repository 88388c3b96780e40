/*
 * Opens WebViewActivity with a URL in selected_item and checks that the page loads it and that
 * use_share_button shows a button sharing that URL through a chooser. It also checks that the
 * button is hidden without that extra and that pausing finishes the screen.
 */
package sg.vallavio.laylio2.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.vallavio.laylio2.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Only the load call is recorded; no server is started at this port in this file.
     */
    private static final String URL = "http://127.0.0.1:8089/tnc";

    @Test
    public void loadsTheItemsUrlAndSharesIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("selected_item", URL).putExtra("use_share_button", true);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();

        assertEquals(URL, shadowOf((WebView) activity.findViewById(R.id.webview_page)).getLastLoadedUrl());
        activity.findViewById(R.id.webview_share_button).performClick();
        // Runs the share click's posted work before the chooser intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text is the page URL.
        assertEquals(URL, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Pausing alone is enough to finish the activity.
        controller.pause();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hidesTheShareButtonUnlessAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("selected_item", URL);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.webview_share_button).getVisibility());
    }
}
