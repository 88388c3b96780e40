/*
 * Turns a fetched companion response into a shown view. Non-image content loads into a new WebView
 * with the view's resource URL as base, and image content becomes an image view that is swapped in
 * as the active view. The view's previousView slot holds the pending view and activeView the one
 * on screen, so the removal, creation and swap order below keeps exactly one of each.
 */
package ads.companion;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.obleno.sdk.companionView.OblenoCompanionView;

import util.LogHelper;
import logging.LogLevel;
import logging.Logger;
import app.companion.AdFetcher;

import java.util.Locale;

/**
 * Applies a fetched companion response to the view. Every failure ends in showError: the HTTP
 * status, or -100 when anything is thrown.
 */
public class CompanionViewCallback implements Runnable {
    public final OblenoCompanionView view;
    public final AdFetcher.Response2 result;

    public CompanionViewCallback(OblenoCompanionView companionView, AdFetcher.Response2 fetchResult) {
        this.view = companionView;
        this.result = fetchResult;
    }

    @Override
    public void run() {
        try {
            int status = this.result.statusCode;
            String mimeType = this.result.contentType;
            Object data = this.result.body;
            String encoding = this.result.contentEncoding;
            // Any status but 200, other 2xx codes such as 204 included, goes to showError
            // unchanged.
            if (status != 200) {
                OblenoCompanionView.showError(this.view, status);
                return;
            }
            // A missing type or one without "image" in any case takes the web path, e.g.
            // "text/html; charset=utf-8"; "IMAGE/PNG" takes the image path.
            if (mimeType == null || !mimeType.toLowerCase(Locale.ROOT).contains("image")) {
                this.view.removeCompanionView(this.view.previousView);
                if (!(data instanceof String)) {
                    OblenoCompanionView.showError(this.view, status);
                    return;
                }
                // Here the WebView is only created and loaded; it stays in previousView, and this
                // method does not report page-finished or an impression for it.
                this.view.previousView = this.view.createWebView();
                ((WebView) this.view.previousView).loadDataWithBaseURL(this.view.resourceUrl, (String) data, mimeType, encoding, null);
            } else {
                // A failure in createImageView is only logged here. The pending view stays
                // null, so the check below reports it through showError.
                try {
                    this.view.removeCompanionView(this.view.previousView);
                    // Cleared first so a throw in createImageView leaves null rather than the
                    // removed old view, which makes the null check below fire.
                    this.view.previousView = null;
                    // A body that is not a Bitmap throws ClassCastException, which the inner catch
                    // logs.
                    this.view.previousView = this.view.createImageView((Bitmap) data);
                } catch (Exception ex) {
                    Logger.log(LogLevel.ERRORS, this.view.logTag, "Could not display image with reason: " + ex.getClass().getSimpleName() + ": " + ex.getMessage());
                }
                if (this.view.previousView == null) {
                    OblenoCompanionView.showError(this.view, status);
                    return;
                } else {
                    // On success the new view replaces the shown one, and the pending slot is
                    // cleared for the next load.
                    this.view.showView(this.view.previousView);
                    this.view.removeCompanionView(this.view.activeView);
                    this.view.activeView = this.view.previousView;
                    this.view.previousView = null;
                    this.view.notifyPageFinished();
                    OblenoCompanionView.trackImpression(this.view);
                }
            }
            // Reached after the web path and the successful image path, so the click listener is
            // refreshed for whichever view was set up.
            OblenoCompanionView.updateClickListener(this.view);
        } catch (Throwable th) {
            LogHelper.logException(th, LogHelper.appendException(th, LogHelper.newBuilder("Exception type: "), " with message: "), LogLevel.ERRORS, this.view.logTag);
            OblenoCompanionView.showError(this.view, -100);
        }
    }
}
