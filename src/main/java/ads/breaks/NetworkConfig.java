/*
 * Loads companion banners into a list of weakly held companion views and keeps them up to date.
 * showBanner stops any running refresh, then fills each view either from the break's own companion
 * resource or from an ad-server request URL. That URL is built from the configured endpoint, zone
 * and listener id. When the config is enabled and a zone id exists, scheduleRefresh posts
 * refreshRunnable, which starts a Timer whose RefreshTask reloads every live view at each period;
 * when the config is disabled, it posts a clear of all views instead. Handler work runs on the
 * main looper, and timer ticks run on the timer's own thread.
 */
package ads.breaks;

import android.os.Handler;
import android.os.Looper;

import com.obleno.sdk.companionView.OblenoCompanionView;

import app.companion.AdUtils;
import app.settings.SdkSettings;
import companion.Config;
import obleno.AppConfig2;
import logging.LogLevel;
import logging.Logger;
import obleno.metrics.AdRequestDecorator;
import obleno.metrics.PlayerEventBus;
import ads.AdBreak;
import util.LogHelper;
import vast.creative.CompanionAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

/**
 * Loads companion banners into weakly held OblenoCompanionView instances and schedules their
 * periodic refresh.
 */
public class NetworkConfig implements PlayerEventBus.Listener {
    /**
     * Static and read from settings when the class loads, so setRefreshInterval on any instance
     * changes it for all of them.
     */
    public static int refreshInterval = SdkSettings.getInstance().timeoutCompanionRequest;
    public final String logTag = NetworkConfig.class.getSimpleName();
    /**
     * Weak references let views be garbage-collected; pruneViews drops the entries whose view is
     * gone.
     */
    public ArrayList<WeakReference<OblenoCompanionView>> views = new ArrayList<>();
    public Timer refreshTimer;
    public Config config = new Config();
    /**
     * Period for the timer that refreshRunnable starts; the default is 30000 ms.
     */
    public int refreshPeriodMs = 30 * 1000;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cancels any pending clear, then replaces any existing timer so that only one refresh timer
     * runs; its first RefreshTask fires at once because the delay is 0.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            NetworkConfig.this.handler.removeCallbacks(NetworkConfig.this.refreshViewsRunnable);
            if (NetworkConfig.this.config != null && NetworkConfig.this.config.enabled) {
                if (NetworkConfig.this.refreshTimer != null) {
                    NetworkConfig.this.refreshTimer.cancel();
                }
                NetworkConfig.this.refreshTimer = new Timer();
                NetworkConfig.this.refreshTimer.scheduleAtFixedRate(
                        new RefreshTask(NetworkConfig.this), 0, NetworkConfig.this.refreshPeriodMs);
            }
        }
    };


    /**
     * Blanks every live view but keeps its entry in views.
     */
    public Runnable refreshViewsRunnable = new Runnable() {
        @Override
        public void run() {
            Iterator it = NetworkConfig.this.views.iterator();
            while (it.hasNext()) {
                OblenoCompanionView view = (OblenoCompanionView) ((WeakReference) it.next()).get();
                if (view != null) {
                    view.clear();
                }
            }
        }
    };

    /**
     * Adds itself to the shared player event bus as soon as it is constructed.
     */
    public NetworkConfig() {
        // Listener de playerEvents:
        PlayerEventBus.instance.listeners.add(this);
    }

    /**
     * RefreshTask calls this on the timer thread; buildRequestUrl is called once per view, so each
     * view gets its own generated cb value.
     */
    public static void refreshViews(NetworkConfig owner) {
        owner.pruneViews();
        Iterator it = owner.views.iterator();
        while (it.hasNext()) {
            OblenoCompanionView view = (OblenoCompanionView) ((WeakReference) it.next()).get();
            if (view != null) {
                view.loadUrl(owner.buildRequestUrl());
            }
        }
    }

    /**
     * When the bus reports that views are ready, each live view is asked to retry loading.
     */
    @Override
    public void notifyViewsReady() {
        Iterator it = views.iterator();
        while (it.hasNext()) {
            OblenoCompanionView view = (OblenoCompanionView) ((WeakReference) it.next()).get();
            if (view != null) {
                view.retryLoad();
            }
        }
    }

    @Override
    public void onEmpty() {
    }

    /**
     * canLoadAds needs an endpoint and at least one registered view. The pending clear and the
     * refresh timer are stopped first, so neither replaces the new banner straight away.
     */
    public void showBanner(AdBreak adBreak, OblenoCompanionView view) {
        if (!canLoadAds()) {
            return;
        }

        handler.removeCallbacks(refreshViewsRunnable);

        stopRefresh();

        // custom view
        if (view != null) {
            loadCompanion(adBreak, view);
        } else {
            pruneViews();
            Iterator<WeakReference<OblenoCompanionView>> it = views.iterator();

            while (it.hasNext()) {
                OblenoCompanionView customView = it.next().get();

                if (customView != null) {
                    loadCompanion(adBreak, customView);
                }
            }
        }
    }

    public final void postIfAllowed(Runnable r, long time) {
        if (config.refreshPeriodMs < Long.MAX_VALUE) {
            handler.postDelayed(r, time);
        }
    }

    /**
     * With the config enabled, z true suppresses the refresh; with the config disabled, z has no
     * effect.
     */
    public void scheduleRefresh(boolean z) {
        if (canLoadAds()) {
            if (!config.enabled) {
                pruneViews();
                // Drops every pending callback on the handler, refreshRunnable included, then
                // clears the views 2500 ms after one period: a 30000 ms period clears them at
                // 32500 ms.
                handler.removeCallbacksAndMessages(null);
                postIfAllowed(refreshViewsRunnable, config.refreshPeriodMs + 2500L);
                return;
            }
            if (!hasZoneId() || z) {
                return;
            }
            // Starts the refresh timer 2000 ms later; the zone id check above keeps requests
            // without a zone from being scheduled.
            postIfAllowed(refreshRunnable, 2000);
        }
    }

    /**
     * Uses the break's first companion when it is usable; otherwise it tries a request built from
     * the break's context and zone, and falls back to the generic request URL.
     */
    public final void loadCompanion(AdBreak adBreak, OblenoCompanionView view) {
        // Logged as 1 whenever the break carries no companions, whichever URL the view finally
        // loads.
        boolean isAfrRequest = adBreak.companions == null || adBreak.companions.size() <= 0;
        if (view == null) {
            return;
        }
        boolean hasStaticResource = false;
        if (adBreak.companions != null && adBreak.companions.size() > 0) {
            hasStaticResource = true;
        }

        if (hasStaticResource) {
            String companionResourceUrl = adBreak.companions.get(0).resourceUrl;
            hasStaticResource = companionResourceUrl != null && companionResourceUrl.length() > 0;
            // An HTML resource only has to be non-empty; every other resource type must also pass
            // isValidUrl.
            if (hasStaticResource && adBreak.companions.get(0).resourceType != CompanionAd.ResourceType.HTML_RESOURCE) {
                hasStaticResource = AdUtils.isValidUrl(companionResourceUrl);
            }
        }

        String afrRequestUrl = null;
        String url = null;
        if (hasStaticResource) {
            Logger.log(LogLevel.INFORMATIONAL, logTag,
                    LogHelper.newBuilder("companion view resource directly loaded: ").append(adBreak.companions.get(0).resourceUrl).toString());
            // Static resource exists in the vast response, try to show it
            view.loadFromAd(adBreak, buildRequestUrl());
            url = adBreak.companions.get(0).resourceUrl;
        } else {
            // No static resource in the vast response, fall back to AFR.
            if (adBreak.isAfrEnabled() && buildAfrUrl() != null) {
                String context = adBreak.context;
                // The break's own zone id wins; otherwise config.fallbackZoneId is used, or null
                // when there is no config.
                String companionZoneId = adBreak.zoneId != null && adBreak.zoneId.length() > 0 ?
                        adBreak.zoneId : config != null ? config.fallbackZoneId : null;

                afrRequestUrl = buildAfrUrl();
                // Without a context, no request is built from the context and zone, even if a zone
                // id exists.
                if (context != null && context.length() > 0) {
                    if (AppConfig2.getListenerId() != null && AppConfig2.getListenerId().length() > 0) {
                        afrRequestUrl = LogHelper.appendMessage(afrRequestUrl, "aw_0_awz.listenerid=").append(AppConfig2.getListenerId()).append("&").toString();
                    }
                    if (companionZoneId == null || companionZoneId.length() <= 0) {
                        Logger.log(LogLevel.DEVELOPER_ERRORS, logTag, "!!!!! Not OK! Invalid companion configuration! companionZoneId null or empty");
                        afrRequestUrl = null;
                    } else {
                        // Appends the zone, the context and a newly generated cb id to the
                        // endpoint URL.
                        afrRequestUrl = LogHelper.appendMessage(afrRequestUrl + "aw_0_1st.zoneid=" + companionZoneId + "&aw_0_1st.context=" + context, "&aw_0_1st.cb=").append(AdUtils.generateId()).toString();
                    }
                } else {
                    afrRequestUrl = null;
                }
            } else {
                afrRequestUrl = null;
            }
            String fallback = buildRequestUrl();
            String secondaryUrl = null;
            // If no request could be built from the context and zone, the generic URL becomes
            // primary with no secondary; otherwise the generic URL, possibly null, is passed as
            // the secondary.
            if (afrRequestUrl == null && fallback != null) {
                afrRequestUrl = fallback;
            } else {
                secondaryUrl = fallback;
            }
            url = afrRequestUrl;
            view.loadAdContent(afrRequestUrl, secondaryUrl);
        }

        // The event is logged at error level only when no URL was chosen; the static-resource path
        // sets url to the resource URL.
        Logger.logEventWithData(url != null ? LogLevel.INFORMATIONAL : LogLevel.ERRORS, logTag, "loadCompanionBanner", Logger.LogCategory.FETCHING_ADS, url, new HashMap<String, Object>() {
            {
                put("isAfrRequest", isAfrRequest ? 1 : 0);
            }
        });
    }

    /**
     * Acts only when the config is enabled, the same condition under which refreshRunnable starts
     * a timer. Setting the timer to null makes the next start create a new one.
     */
    public final void stopRefresh() {
        if (config != null && config.enabled) {
            handler.removeCallbacks(refreshRunnable);
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer.purge();
                refreshTimer = null;
            }
        }
    }

    public void setRefreshInterval(int i) {
        refreshInterval = i;
    }

    /**
     * Called before the loops in refreshViews and showBanner; canLoadAds counts entries without
     * pruning them, so cleared references still count there.
     */
    public final void pruneViews() {
        Iterator<WeakReference<OblenoCompanionView>> it = views.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }

    public final String buildAfrUrl() {
        if (AppConfig2.getCompanionEndpoint() == null || AppConfig2.getCompanionEndpoint().domain == null) {
            return null;
        }
        String companionAFRBaseUrl = AppConfig2.getCompanionEndpoint().domain.trim();
        if (companionAFRBaseUrl.endsWith("/")) {
            companionAFRBaseUrl = companionAFRBaseUrl.substring(0, companionAFRBaseUrl.length() - 1);
        }
        String afrEndPoint = LogHelper.newBuilder(AppConfig2.getCompanionEndpoint().getScheme() + "://" + companionAFRBaseUrl + "/www/delivery/afr.php?")
                .append(AdRequestDecorator.getVersionParam()).toString();
        if (AdRequestDecorator.isConsentSet()) {
            afrEndPoint = LogHelper.newBuilder(afrEndPoint).append(AdRequestDecorator.getGdprParam()).toString();
        }
        return afrEndPoint;
    }

    /**
     * Returns null when there is no endpoint or zone id; otherwise adds the listener id,
     * config.zoneId and a fresh cb id to the endpoint URL.
     */
    public final String buildRequestUrl() {
        if (buildAfrUrl() == null || !hasZoneId()) {
            return null;
        }
        return LogHelper.appendMessage(LogHelper.appendMessage(buildAfrUrl() + "aw_0_awz.listenerid=" + AppConfig2.getListenerId(), "&aw_0_1st.zoneid=").append(config.zoneId).toString(), "&aw_0_1st.cb=")
                .append(AdUtils.generateId()).toString();
    }

    /**
     * True only with a non-empty endpoint URL and at least one entry in views.
     */
    public final boolean canLoadAds() {
        return buildAfrUrl() != null && buildAfrUrl().length() > 0 && views.size() > 0;
    }

    /**
     * Depends on canLoadAds, so with no registered views this is false even when a zone id is
     * configured.
     */
    public final boolean hasZoneId() {
        if (!canLoadAds() || config == null) {
            return false;
        }
        return config.zoneId != null &&
                config.zoneId.length() > 0;
    }
}
