/*
 * Companion ad view that shows an HTML, URL or fetched creative and reports its progress to an
 * OblenoCompanionListener. It has three entry points: loadFromAd takes the CompanionAd from
 * AdData, loadHtml takes markup and loadUrl takes a URL. Each stores the resource and fallback
 * URLs through validateRequest and then posts the loading work to the main thread. WebViews built
 * by createWebView replace activeView once they reach full progress, which marks the view LOADED,
 * notifies the listener and tracks an impression. Errors and timeouts go to reloadWithFallback.
 * State runs from INITIAL to LOADING to LOADED, or to OUT_OF_CONTEXT when the views are released
 * or no URL is given. retryLoad reuses the stored URLs and ad data.
 */
package com.obleno.sdk.companionView;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obleno.obfuscated.view.BaseCompanionView;

import ad.AdData;
import ads.companion.CompanionClickListener;
import ads.companion.CompanionHtmlLoader;
import ads.companion.CompanionOutOfContextNotifier;
import ads.companion.CompanionUrlLoader;
import vast.creative.CompanionAd;
import resource.StaticResourceInfo;
import obleno.AppConfig2;
import logging.LogLevel;
import logging.Logger;
import app.network.NetworkConfig;
import app.companion.AdFetcher;
import app.companion.AdListener;
import app.companion.XmlParser;
import session.AdSession;
import tracking.Tracker;
import ads.tracking.TrackingEvent;
import util.LogHelper;

import java.lang.ref.WeakReference;

/**
 * The <code>OblenoCompanionView</code> is a view that shows media of desired size, size that will be defined with the help of attribute layout_height
 * and layout_width. The view allows to open uris received in the <code>CompanionAd</code> element from the <code>VAST response</code> and track Impressions and clicks event.
 */
public class OblenoCompanionView extends BaseCompanionView {

    public String logTag;
    /**
     * When true, HTML resources are wrapped into a full page and given a viewport meta tag before
     * loading.
     */
    public boolean preprocessingEnabled;
    /**
     * Once false, validateRequest rejects every request and releases the shown views.
     */
    public volatile boolean active;
    /**
     * Volatile because the state is set from the caller's thread and from runnables on the main
     * thread.
     */
    public volatile LoadState state;
    /**
     * activeView is the child on display; previousView is removed together with it on release and
     * reset once a new page finishes.
     */
    public View activeView;
    public View previousView;
    public OblenoCompanionListener companionListener;
    public AdListener trackingCallback;
    public String resourceUrl;
    public String fallbackUrl;
    /**
     * Held weakly, so after the AdData is collected getAdData returns null, which stops
     * impressions and click listeners and makes retryLoad fall back to the raw URLs.
     */
    public WeakReference<AdData> adDataRef;
    public AdFetcher companionRenderer;

    public enum LoadState {
        INITIAL,
        LOADED,
        LOADING,
        OUT_OF_CONTEXT
    }

    public OblenoCompanionView(Context context) {
        this(context, null);
    }

    public OblenoCompanionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OblenoCompanionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        logTag = getClass().getSimpleName();
        preprocessingEnabled = true;
        active = true;
        state = LoadState.INITIAL;
        // Listener handed to AdFetcher.fetch for non-HTML creatives; the response comes back here.
        trackingCallback = new AdListener(this);
        initialize();
    }

    /**
     * Null ad data clears the click listener; ad data without a companion leaves the current
     * listener unchanged.
     */
    public static void updateClickListener(OblenoCompanionView view) {
        AdData adData = view.getAdData();
        if (adData != null) {
            CompanionAd companionAd = adData.getCompanionAd();
            if (companionAd != null) {
                view.setOnClickListener(new CompanionClickListener(view, companionAd));
            }
        } else {
            view.setOnClickListener(null);
        }
    }

    /**
     * Code -2 is reported as a timeout that quotes NetworkConfig.requestTimeoutMs; any other code
     * is reported as "General Error". Both then try the fallback URL.
     */
    public static void showError(OblenoCompanionView view, int errorCode) {
        view.setOnClickListener(null);
        view.notifyLoadError(errorCode == -2
                ? LogHelper.newBuilder("The request timed out! timeout= ").append(NetworkConfig.requestTimeoutMs).append(" ms. ").toString()
                : "General Error", view.resourceUrl);
        view.reloadWithFallback();
    }

    /**
     * A listener that returns true takes over the click; otherwise the URL opens with ACTION_VIEW,
     * and NEW_TASK is set because the view's context need not be an activity. Launch failures are
     * logged, not thrown.
     */
    public static void openClickThrough(OblenoCompanionView view, String url) {
        OblenoCompanionListener listener = view.companionListener;
        if (listener == null || !listener.shouldOverrideCompanionClickThroughUrl(view, url)) {
            if (url != null && !url.isEmpty()) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.log(LogLevel.ERRORS, view.logTag,
                            "ActivityNotFoundException! Could not start native intent with url = " + url);
                } catch (Exception e) {
                    LogHelper.logException(e,
                            new StringBuilder().append("Could not start native intent with url = ").append(url)
                            .append(" with exception: "), LogLevel.ERRORS, view.logTag);
                }
            } else {
                Logger.log(LogLevel.ERRORS, view.logTag, "Could not start native intent. Invalid URL!!!");
            }
        }
    }

    public static void reportLoadError(OblenoCompanionView view, String error, String failingUrl) {
        view.notifyLoadError(error, failingUrl);
    }

    /**
     * Tracks only while the weak ad data is still reachable and holds a companion; content from
     * loadHtml or loadUrl has no ad data, so it never tracks an impression.
     */
    public static void trackImpression(OblenoCompanionView view) {
        AdData adData = view.getAdData();
        if (adData != null) {
            CompanionAd companionAd = adData.getCompanionAd();
            Tracker tracker = ((AdSession) adData.session).tracker;
            if (companionAd != null) {
                tracker.track(new TrackingEvent("AdImpression"));
            }
        }
    }

    /**
     * Setter for <code>OblenoCompanionListener</code>. This listener allows to be informed when events like didDisplayAd or didFailToDisplayAd are fired.
     *
     * @param companionListener <code>OblenoCompanionListener</code> that should be attached.
     */
    public void setCompanionListener(OblenoCompanionListener companionListener) {
        this.companionListener = companionListener;
    }

    public OblenoCompanionListener getCompanionListener() {
        return companionListener;
    }

    /**
     * This method can be used to get the companion resource. It returns the <code>CompanionAd resource</code> if there is a companion in the VAST response,
     * or the &lt;FallbackUrl&gt; if a companion cannot be found.
     */
    public String getCompanionResourceURL() {
        // Falls back only when resourceUrl is null; an empty resourceUrl is still returned.
        return this.resourceUrl == null ? this.fallbackUrl : this.resourceUrl;
    }

    /**
     * This method can be used when you want to load the <code>Ad Information</code>. When you use <code>loadFromAd</code> and the loading succeed then the clicking on companion
     * opens the corresponding click-through URL and the impression is tracked.
     *
     * @param adData <code>AdData</code> contains the information needed to load the companion.
     * @param fallbackUrl represents the URI from &lt;FallbackUrl&gt;.
     */
    public void loadFromAd(AdData adData, String fallbackUrl) {
        // With no companion the call returns before touching the stored URLs, ad data or state.
        CompanionAd companionAd = adData.getCompanionAd();
        if (companionAd == null) {
            return;
        }
        this.adDataRef = new WeakReference<>(adData);
        String resourceUrl = companionAd.resourceUrl;
        CompanionAd.ResourceType resourceType = companionAd.resourceType;
        // staticResource is created on first use. Its frame size and expanded size are then read
        // again from the companion's XML element on every call, overwriting earlier values.
        if (companionAd.staticResource == null) {
            companionAd.staticResource = new StaticResourceInfo();
        }
        companionAd.staticResource.apiFramework = XmlParser.getAttribute(companionAd.element, "apiFramework");
        companionAd.staticResource.width = XmlParser.toInteger(XmlParser.getAttributeValue(companionAd.element, "width", true));
        companionAd.staticResource.height = XmlParser.toInteger(XmlParser.getAttributeValue(companionAd.element, "height", true));
        companionAd.staticResource.expandedHeight = XmlParser.toInteger(XmlParser.getAttribute(companionAd.element, "expandedHeight"));
        companionAd.staticResource.expandedWidth = XmlParser.toInteger(XmlParser.getAttribute(companionAd.element, "expandedWidth"));

        // creativeType goes into processCreative's fourth parameter, which is the first argument
        // given to AdFetcher.fetch.
        processCreative(resourceUrl, fallbackUrl, resourceType, companionAd.staticResource.creativeType);
    }

    public boolean hasFallbackUrlOnly() {
        // Only a null resourceUrl counts here; an empty string does not.
        return this.fallbackUrl != null && !this.fallbackUrl.isEmpty() && this.resourceUrl == null;
    }

    private AdData getAdData() {
        WeakReference<AdData> weakReference = this.adDataRef;
        return weakReference != null ? weakReference.get() : null;
    }

    /**
     * The image fills the parent with center crop and is added hidden, so a caller has to pass it
     * to showView.
     */
    public final ImageView createImageView(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setVisibility(View.GONE);
        imageView.setImageBitmap(bitmap);
        addView(imageView);
        return imageView;
    }

    /**
     * This method can be used to load banner such as html url or html string, its corresponding fallback url or image and click-thr url.
     *
     * @param htmlContent contains the banner to be displayed.
     */
    public void loadHtml(String htmlContent) {
        loadAdContent(htmlContent, null);
    }

    /**
     * This method can be used to load banner from a specified URL.
     *
     * @param url contains the URL to be loaded in the companion view.
     */
    public void loadUrl(String url) {
        loadAdContent(null, url);
    }

    /**
     * validateRequest runs first because it stores both URLs, which later steps and
     * getCompanionResourceURL read.
     */
    public void processCreative(String resourceUrl, String fallbackUrl, CompanionAd.ResourceType type, String iframeFallbackUrl) {
        if (!validateRequest(resourceUrl, fallbackUrl)) {
            return;
        }

        // Ordinal 1 is treated as an inline HTML resource; every other type goes through AdFetcher,
        // which reads the resource as the given creative type (an image type as a bitmap).
        if (type.ordinal() != 1) {
            // this.resourceUrl equals the resourceUrl parameter here, because validateRequest has
            // just stored it.
            AdFetcher.fetch(iframeFallbackUrl, this.trackingCallback, this.resourceUrl);
        } else {
            String str = resourceUrl;
            if (this.preprocessingEnabled) {
                if (str != null && str.length() > 0) {
                    String trim = str.trim();
                    // The check is exact and case-sensitive. "<div>x</div>" becomes
                    // "<html><head></head><body ...><div>x</div></body></html>", while "<HTML>..."
                    // would be wrapped again.
                    if (trim.startsWith("<html>")) {
                        str = trim;
                    } else {
                        str = "<html><head></head><body style='padding:0;margin:0;text-align:center'>" + trim + "</body></html>";
                    }
                }
                if (str != null && str.length() > 0) {
                    // Inserted after the first "<head>" only; a page that starts with "<html>" but
                    // has no "<head>" gets no viewport tag.
                    str = str.replaceFirst("<head>", "<head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\"/>");
                }
            }
            // True only when both the HTML and the fallback are null; the view then goes out of
            // context instead of loading.
            if (!handleOutOfContext(str, fallbackUrl)) {
                new Handler(Looper.getMainLooper()).post(new CompanionHtmlLoader(this, str));
            }
        }
        // Posted after validation on both branches, so state becomes LOADING and the listener
        // hears onCompanionViewWillLoadAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OblenoCompanionView.this.notifyPageStarted(OblenoCompanionView.this.resourceUrl);
            }
        });
    }

    /**
     * Both URLs are stored even when the request is rejected. A missing URL is only logged and
     * does not reject the request. Rejection happens only when the view is inactive or the app is
     * in the background, and it releases the views first.
     */
    public final boolean validateRequest(String resourceUrl, String fallbackUrl) {
        this.resourceUrl = resourceUrl;
        this.fallbackUrl = fallbackUrl;
        if ((resourceUrl == null || resourceUrl.isEmpty()) && !hasFallbackUrlOnly()) {
            Logger.logEvent(LogLevel.ERRORS, this.logTag, "companion_request", Logger.LogCategory.CB_ADS, "bad url request");
        }
        if (!this.active || !AppConfig2.isAppInForeground()) {
            releaseViews();
            if (AppConfig2.isAppInForeground()) {
                return false;
            }
            Logger.log(LogLevel.INFORMATIONAL, this.logTag, "companion view request is ignored because the app is in background");
            return false;
        }
        return true;
    }

    /**
     * With no arguments nothing matches and it returns false.
     */
    public final boolean isInState(LoadState... states) {
        for (LoadState state : states) {
            if (this.state == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false as soon as any argument is non-null. When all are null it clears the URLs, and
     * it releases views and notifies out-of-context only if something may be shown, meaning the
     * state is neither INITIAL nor OUT_OF_CONTEXT.
     */
    public final boolean handleOutOfContext(String... args) {
        for (String str : args) {
            if (str != null) {
                return false;
            }
        }
        clearUrls();
        if (isInState(LoadState.INITIAL, LoadState.OUT_OF_CONTEXT)) {
            return true;
        }

        releaseViews();

        new Handler(Looper.getMainLooper()).post(new CompanionOutOfContextNotifier(this));
        Logger.log(LogLevel.INFORMATIONAL, this.logTag, LogHelper.newBuilder("outOfContext view = ").append(toString()).toString());
        return true;
    }

    public final void releaseViews() {
        // State changes at once on the calling thread, while view removal is posted because the
        // view hierarchy must be changed on the main thread.
        this.state = LoadState.OUT_OF_CONTEXT;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OblenoCompanionView.this.setOnClickListener(null);
                OblenoCompanionView.this.removeCompanionView(OblenoCompanionView.this.activeView);
                OblenoCompanionView.this.activeView = null;
                OblenoCompanionView.this.removeCompanionView(OblenoCompanionView.this.previousView);
                OblenoCompanionView.this.previousView = null;
            }
        });
    }

    /**
     * A WebView is stopped before removal; any failure is logged rather than thrown, so
     * releaseViews still clears both references.
     */
    public final void removeCompanionView(View view) {
        if (view != null) {
            try {
                if (view instanceof WebView) {
                    ((WebView) view).stopLoading();
                }
                removeView(view);
            } catch (Throwable th) {
                LogHelper.logException(th, LogHelper.appendException(th, new StringBuilder(), ": "), LogLevel.ERRORS, this.logTag);
            }
        }
    }

    public void clear() {
        // With both arguments null, loadAdContent takes the out-of-context path: URLs are cleared
        // and any shown views are released.
        loadHtml(null);
    }

    public void loadAdContent(String resourceUrl, String fallbackUrl) {
        // Cleared first so clicks and impressions are no longer tied to a previous ad, even if
        // this request is rejected.
        this.adDataRef = null;
        // handleOutOfContext runs first, so an all-null request never reaches validateRequest and
        // its URL logging.
        if (handleOutOfContext(resourceUrl, fallbackUrl) || !validateRequest(resourceUrl, fallbackUrl)) {
            return;
        }
        // The resource URL is preferred; the fallback is used only when the resource URL is null.
        String str = resourceUrl != null ? resourceUrl : fallbackUrl;

        new Handler(Looper.getMainLooper()).post(new CompanionUrlLoader(this, str));
    }

    public final void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // bringToFront puts the view above the older child that stays until it is removed.
            view.bringToFront();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final WebView createWebView() {
        WebView webView = new WebView(getContext());
        // Initial scale 1, together with overview mode and the wide viewport, lets the page fit
        // the view's width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        Drawable background = getBackground();
        // Copies the view's background color when it is a ColorDrawable; otherwise 0 gives a
        // transparent WebView.
        webView.setBackgroundColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView loadedView, int progress) {
                // Swaps only at full progress and only for a WebView that is not already active,
                // so repeated 100% callbacks do not re-notify or track a second impression. For
                // example, with A active and B reaching 100, A is removed, B is shown, the state
                // becomes LOADED and an impression is tracked.
                if (progress == 100) {
                    OblenoCompanionView companionView = OblenoCompanionView.this;
                    View currentView = companionView.activeView;
                    if (currentView != loadedView) {
                        companionView.removeCompanionView(currentView);
                        companionView.activeView = loadedView;
                        companionView.showView(loadedView);
                        companionView.previousView = null;
                        companionView.notifyPageFinished();
                        OblenoCompanionView.trackImpression(companionView);
                    }
                }
            }
        });
        webView.setWebViewClient(new CompanionWebClient(this));
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added hidden; it becomes visible only through the progress callback above.
        webView.setVisibility(View.GONE);
        addView(webView);
        return webView;
    }

    public void setInactive(boolean inactive) {
        // Passing true makes later requests rejected and releases the views shown.
        this.active = !inactive;
    }

    public void setPreprocessingHTMLResource(boolean enable) {
        // Affects only the inline HTML branch of processCreative; loadHtml content is passed
        // unchanged.
        this.preprocessingEnabled = enable;
    }

    public final void notifyPageStarted(String url) {
        this.state = LoadState.LOADING;
        Logger.log(LogLevel.INFORMATIONAL, this.logTag, "onPageStarted with url = " + url);
        if (this.companionListener != null) {
            this.companionListener.onCompanionViewWillLoadAd(this);
        }
    }

    public final void notifyLoadError(String error, String failedUrl) {
        Logger.log(LogLevel.INFORMATIONAL, this.logTag, "onReceivedError error =" + error + "failingUrl = " + failedUrl);
        OblenoCompanionListener oblenoCompanionListener = this.companionListener;
        if (oblenoCompanionListener != null) {
            oblenoCompanionListener.onCompanionViewDidFailToDisplay(this, error, failedUrl);
        }
    }

    public void retryLoad() {
        // A view already LOADED is left alone. Otherwise the ad data is preferred while it is
        // reachable, and the raw URLs are used after that; if both are null the view goes out of
        // context.
        if (!isInState(LoadState.LOADED)) {
            AdData adData = getAdData();
            if (adData != null) {
                loadFromAd(adData, this.fallbackUrl);
            } else {
                loadAdContent(this.resourceUrl, this.fallbackUrl);
            }
        }
    }

    public final void reloadWithFallback() {
        // Loading the fallback through loadUrl clears the ad data, so this fallback is tried only
        // with its own URL.
        // A null resourceUrl means the fallback is what just failed, so it is not loaded again.
        if (this.fallbackUrl != null && this.resourceUrl != null) {
            loadUrl(this.fallbackUrl);
            Logger.log(LogLevel.INFORMATIONAL, this.logTag, "reloading Companion View with the fallback URL");
            return;
        }
        Logger.log(LogLevel.INFORMATIONAL, this.logTag, "reload Companion View failed. No fallback URL");
    }

    public void clearUrls() {
        // Drops the ad data too, so retryLoad after this finds nothing to reload.
        this.adDataRef = null;
        this.resourceUrl = null;
        this.fallbackUrl = null;
    }

    public final void notifyPageFinished() {
        // LOADED is the state that makes retryLoad do nothing.
        this.state = LoadState.LOADED;
        String companionResourceURL = getCompanionResourceURL();
        Logger.log(LogLevel.INFORMATIONAL, this.logTag, "onPageFinished with url = " + companionResourceURL);
        if (this.companionListener != null) {
            Logger.log(LogLevel.INFORMATIONAL, this.logTag, "oblenoCompanionViewDidDisplayAd with url = " + companionResourceURL);
            this.companionListener.onCompanionViewDidDisplayAd(this);
        }
    }

    public void initialize() {
        // In the layout editor the view is not registered with AppConfig2.
        if (!isInEditMode()) {
            AppConfig2.registerCompanionView(this);
        }
    }

}
