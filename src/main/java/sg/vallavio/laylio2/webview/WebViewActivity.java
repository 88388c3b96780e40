/*
 * Displays a web page whose URL arrives in the launching intent's "selected_item" extra, with a
 * text bar showing that URL, a close button and an optional share button. onCreate reads the
 * extras, setupViews binds the views and starts loading, and setupListeners wires the close
 * button. The share button's clicks become an observable in setupViews and are only subscribed in
 * onResume, so setupViews must run before the first resume. The activity ends whenever it leaves
 * the foreground.
 */
package sg.vallavio.laylio2.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import rx.Observable;

import sg.vallavio.FragmentActivityWithSubscriptions;
import sg.vallavio.service.RadioactiveServiceClient.LoggingSubscriber;
import sg.vallavio.ObservableOps;
import sg.vallavio.laylio2.R;

/**
 * Shows a simple web view with a fake url bar.
 * TODO: add loading bar
 * */
public class WebViewActivity extends FragmentActivityWithSubscriptions {

    /**
     * Intent extra key; when true the share button is shown, otherwise it is hidden and takes no
     * layout space.
     */
    public static final String USE_SHARE_BUTTON_KEY = "use_share_button";

    private ImageButton shareButton;
    private ImageButton closeButton;
    private WebView webPage;
    private TextView urlBar;
    private Observable<View> shareButtonClickObs;
    /**
     * Stays false, keeping the share button hidden, when the intent lacks the extra.
     */
    private boolean useShareButton = false;

    private void setupListeners() {
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
    }

    private void setupViews(String redirectUrl) {

        closeButton = (ImageButton) findViewById(R.id.webview_close_button);
        shareButton = (ImageButton) findViewById(R.id.webview_share_button);

        // The click stream is built here but only subscribed in onResume.
        shareButtonClickObs = ObservableOps.clicks(shareButton);

        urlBar = (TextView) findViewById(R.id.webview_url);
        webPage = (WebView) findViewById(R.id.webview_page);

        if (useShareButton) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        // The bar is set once from the initial URL and not updated as the page navigates, so
        // sharing always sends this URL.
        urlBar.setText(redirectUrl);

        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webPage.setWebViewClient(new WebViewClient());
        webPage.getSettings().setJavaScriptEnabled(true);
        webPage.loadUrl(redirectUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view_layout);

        String redirWebUrl = "";
        if (getIntent() != null) {
            // getStringExtra yields null when the extra is absent, replacing the empty default.
            redirWebUrl = getIntent().getStringExtra("selected_item");
            useShareButton = getIntent().getBooleanExtra(USE_SHARE_BUTTON_KEY, false);
        }

        setupViews(redirWebUrl);
        setupListeners();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        // The page is destroyed and the activity finished on every pause, so it never comes back
        // with an existing page.
        webPage.destroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        addSubscription(shareButtonClickObs.subscribe(new LoggingSubscriber<View>() {
            @Override
            public void onNext(View v) {
                // Nothing is shared while the URL bar is empty.
                if (urlBar.getText() == null || urlBar.getText().length() == 0) {
                    return;
                }

                final String sharingMsg = getResources().getString(R.string.sharing_msg_title);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sharingMsg);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, urlBar.getText().toString());

                // Wrapping the intent in a chooser makes the system ask for a target app each
                // time.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        }));
    }
}
