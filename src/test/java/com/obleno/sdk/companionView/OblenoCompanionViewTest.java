package com.obleno.sdk.companionView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OblenoCompanionViewTest {

    /** What the display activity hears: a creative URL loads in a WebView; an empty load ends it. */
    @Test
    public void aUrlLoadsInAWebViewAndAnEmptyLoadTakesTheViewOutOfContext() {
        List<String> events = new ArrayList<>();
        OblenoCompanionView view = new OblenoCompanionView(RuntimeEnvironment.getApplication());
        view.setCompanionListener(new OblenoCompanionListener() {
            @Override
            public void onCompanionViewWillLoadAd(OblenoCompanionView companionView) {
                events.add("will load");
            }

            @Override
            public void onCompanionViewOutOfContext(OblenoCompanionView companionView) {
                events.add("out of context");
            }
        });

        view.loadUrl("http://ads.example/creative.html");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://ads.example/creative.html", shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl());
        assertEquals(OblenoCompanionView.LoadState.LOADING, view.state);

        view.clear();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, view.getChildCount());
        assertNull(view.getCompanionResourceURL());
        assertEquals(List.of("will load", "out of context"), events);
    }
}
