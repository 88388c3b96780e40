/*
 * Shows a companion ad full screen, either as raw HTML in a plain WebView or through the SDK
 * companion view, and closes on a tap, when a timer runs out, or when an SDK callback reports a
 * failure or an out-of-context ad. onCreate reads the intent extras, binds the views, creates the
 * subjects and registers the SDK listener, in that order, since each step uses what the previous
 * one set. When the SDK reports a displayed ad, its URL flows through a subject into an HTTP
 * fetch. The fetched HTML decides whether another subject reveals the companion view on the main
 * thread. onResume subscribes every pipeline, and onStop finishes the activity.
 */
package sg.vallavio.laylio2.obleno;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.obleno.sdk.companionView.OblenoCompanionListener;
import com.obleno.sdk.companionView.OblenoCompanionView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import sg.vallavio.FragmentActivityWithSubscriptions;
import sg.vallavio.ObservableOps;
import sg.vallavio.laylio2.databinding.OblenoLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.service.RadioactiveServiceClient;

import metadata.MetadataDispatcher;
import metadata.StreamMetadata;

import okhttp3.Callback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Full-screen display of an Obleno companion ad. Every close path (SDK failure, out of context,
 * timer, tap, ad found empty) calls dismissAdwizzEvent before finish, so a new exit path should
 * keep that pairing.
 */
public class OblenoCompanionDisplayActivity extends FragmentActivityWithSubscriptions {

    private View emptySpacesView;
    private Observable<View> emptySpacesViewObs;
    private ImageButton closeButton;
    private Observable<View> closeButtonObservable;
    private WebView adWebview;
    private PublishSubject<String> oblenoCompViewLoadingUrlSubject;
    private OblenoCompanionView oblenoCompanionView;
    private View oblenoFrame;
    private int duration;
    private PublishSubject<String> cancellationSubject;
    private String oblenoMetadata = "";
    private String html = "";
    private PublishSubject<Boolean> displayOblenoCompViewSubject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OblenoLayoutBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
        serviceClient = RadioactiveServiceClient.getInstance();
        if (getIntent() != null) {
            html = getIntent().getStringExtra("obleno_companion_html");
            // If the duration extra is missing it becomes -1, and onResume then finishes the
            // activity at once because only a positive duration starts the timer.
            duration = getIntent().getIntExtra("obleno_companion_duration", -1);
            oblenoMetadata = getIntent().getStringExtra("adwData=");
        }
        initViews();
        initObservables();
        // Metadata is dispatched as a stream title only when the extra carried some; its presence
        // also decides in onResume that the SDK view is used rather than the raw HTML WebView.
        if (!oblenoMetadata.isEmpty()) {
            MetadataDispatcher.dispatch(new StreamMetadata("StreamTitle", oblenoMetadata));
        }

        oblenoCompanionView.setCompanionListener(new OblenoCompanionListener() {

            @Override
            public void onCompanionViewDidFailToDisplay(OblenoCompanionView companionView, String errorDescription, String failingURL) {
                FirebaseCrashlytics.getInstance().log("Obleno companion view was failed To display:\n" +
                        "Description: " + errorDescription + "\n" +
                        "FailingUrl: " + failingURL);
                serviceClient.dismissAdwizzEvent();
                finish();
            }

            @Override
            public void onCompanionViewDidDisplayAd(OblenoCompanionView companionView) {
                // Only the first child of the companion view is inspected; if it is not a WebView,
                // no URL is emitted and the fetch that can reveal the companion view never runs.
                if (companionView.getChildAt(0) instanceof WebView) {
                    WebView perferedCompanion = (WebView) companionView.getChildAt(0);
                    // To get the value of displayed URL:
                    String compViewDisplayedUrl = perferedCompanion.getOriginalUrl();
                    oblenoCompViewLoadingUrlSubject.onNext(compViewDisplayedUrl);
                }
            }

            @Override
            public void onCompanionViewOutOfContext(OblenoCompanionView companionView) {
                serviceClient.dismissAdwizzEvent();
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The raw HTML path is taken only when there is HTML and no metadata, and it shows the
        // plain WebView while hiding the companion view.
        if (!html.isEmpty() && oblenoMetadata.isEmpty()) {
            displayView(oblenoFrame);
            displayView(adWebview);
            hideView(oblenoCompanionView);
            adWebview.loadData(html, "text/html", "UTF-8");
        }
        if (duration > 0) {
            // The subject is subscribed before the single emission below because a PublishSubject
            // does not replay earlier items; the emission is held back by the duration, so 15000
            // closes the activity 15 seconds later.
            addSubscription(cancellationSubject
                    .delay(duration, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CrashlyticsLoggingSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            serviceClient.dismissAdwizzEvent();
                            finish();
                        }
                    })
            );
            cancellationSubject.onNext("cancel");
        } else {
            finish();
        }

        // Taps on the empty space around the ad and on the close button go into one stream, so
        // either closes the activity the same way.
        addSubscription(Observable.merge(emptySpacesViewObs, closeButtonObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View view) {
                        serviceClient.dismissAdwizzEvent();
                        finish();
                    }
                })
        );

        // The request is enqueued, so onResponse runs on an OkHttp callback thread rather than the
        // main thread, and any later view change has to be moved back through the main-thread
        // subject below.
        addSubscription(oblenoCompViewLoadingUrlSubject.subscribeOn(Schedulers.newThread())
                .subscribe(new CrashlyticsLoggingSubscriber<String>() {
                    @Override
                    public void onNext(String displayedCompViewUrl) {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(displayedCompViewUrl)
                                .build();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                ResponseBody body = response.body();
                                String htmlBody = body.string();
                                // Splitting on "<div " gives two parts only when the page has
                                // exactly one div; for example "<body><div id='awz_append'></div>"
                                // splits into two parts, and the second contains the marker, so
                                // the ad counts as empty.
                                String[] htmlCodeElementArray = htmlBody.split("<div ");
                                if (htmlCodeElementArray.length == 2 && htmlCodeElementArray[1].contains("id='awz_append'>")) {
                                    serviceClient.dismissAdwizzEvent();
                                    finish();
                                } else {
                                    // Any other page, including one with several divs or without
                                    // the marker, reveals the companion view.
                                    displayOblenoCompViewSubject.onNext(true);
                                }
                            }
                        });
                    }
                }));

        addSubscription(displayOblenoCompViewSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean display) {
                // Only true is ever emitted, so this branch always runs; it swaps the visible view
                // from the HTML WebView to the companion view.
                if (display) {
                    displayView(oblenoFrame);
                    displayView(oblenoCompanionView);
                    hideView(adWebview);
                }
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the ad is not left in the back stack to reappear when the user
        // returns.
        finish();
    }

    /**
     * GONE removes the view from layout rather than only hiding it, and disabling it stops it from
     * taking input.
     */
    private void hideView(View view) {
        view.setVisibility(View.GONE);
        view.setEnabled(false);
    }

    private void displayView(View view) {
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);
    }

    private void initViews() {
        emptySpacesView = binding.emptySpacesView;
        adWebview = binding.oblenoImgAd;
        // JavaScript is turned on for this WebView because it renders the raw HTML supplied in the
        // intent.
        adWebview.getSettings().setJavaScriptEnabled(true);
        closeButton = binding.oblenoBtnClose;
        oblenoCompanionView = binding.oblenoCompanionView;
        oblenoFrame = binding.oblenoFrame;
    }

    private void initObservables() {
        // The click streams need the views bound by initViews, which is why that call comes first
        // in onCreate.
        emptySpacesViewObs = ObservableOps.clicks(emptySpacesView);
        closeButtonObservable = ObservableOps.clicks(closeButton);
        // All three subjects are created here, in onCreate, before the SDK listener can emit into
        // one of them and before onResume subscribes to them.
        cancellationSubject = PublishSubject.create();
        oblenoCompViewLoadingUrlSubject = PublishSubject.create();
        displayOblenoCompViewSubject = PublishSubject.create();
    }

    /**
     * Assigned in onCreate before any callback or subscription that calls dismissAdwizzEvent on
     * it.
     */
    private RadioactiveServiceClient serviceClient;
    private OblenoLayoutBinding binding;

}
