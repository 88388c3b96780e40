package ads.companion;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.obleno.sdk.companionView.OblenoCompanionView;
import com.obleno.sdk.companionView.OblenoCompanionView$e;

import util.LogHelper;
import logging.LogLevel;
import logging.Logger;
import app.companion.AdFetcher;

import java.util.Locale;

/**
 * Applies a fetched companion response to the outer view. Every failure ends in e: the HTTP
 * status, or -100 when anything is thrown.
 */
public class CompanionViewCallback implements Runnable {
    public final OblenoCompanionView$e listener;
    public final AdFetcher.Response2 result;

    public CompanionViewCallback(OblenoCompanionView$e companionViewListener, AdFetcher.Response2 fetchResult) {
        this.listener = companionViewListener;
        this.result = fetchResult;
    }

    @Override
    public void run() {
        try {
            int status = this.result.statusCode;
            String mimeType = this.result.contentType;
            Object data = this.result.body;
            String encoding = this.result.contentEncoding;
            // A non-200 status always counts as failure, whatever the body holds.
            if (status != 200) {
                OblenoCompanionView.e(this.listener.this$0, status);
                return;
            }
            // A null or non-image MIME type is loaded as markup. Matching is case-insensitive, so
            // "IMAGE/PNG" takes the image branch.
            if (mimeType == null || !mimeType.toLowerCase(Locale.ROOT).contains("image")) {
                this.listener.this$0.c(this.listener.this$0.c);
                // A markup body must be a String. Anything else fails with status 200.
                if (!(data instanceof String)) {
                    OblenoCompanionView.e(this.listener.this$0, status);
                    return;
                }
                this.listener.this$0.c = this.listener.this$0.s();
                ((WebView) this.listener.this$0.c).loadDataWithBaseURL(this.listener.this$0.f, (String) data, mimeType, encoding, null);
            } else {
                // A failure in a(...) is only logged here. c stays null, so the check below
                // reports it through e.
                try {
                    this.listener.this$0.c(this.listener.this$0.c);
                    this.listener.this$0.c = null;
                    this.listener.this$0.c = this.listener.this$0.a((Bitmap) data);
                } catch (Exception ex) {
                    Logger.log(LogLevel.ERRORS, this.listener.this$0.a, "Could not display image with reason: " + ex.getClass().getSimpleName() + ": " + ex.getMessage());
                }
                if (this.listener.this$0.c == null) {
                    OblenoCompanionView.e(this.listener.this$0, status);
                    return;
                } else {
                    // On success the new c replaces b, and c is cleared for the next load.
                    this.listener.this$0.o(this.listener.this$0.c);
                    this.listener.this$0.c(this.listener.this$0.b);
                    this.listener.this$0.b = this.listener.this$0.c;
                    this.listener.this$0.c = null;
                    this.listener.this$0.y();
                    OblenoCompanionView.p(this.listener.this$0);
                }
            }
            // Reached only after markup started loading or the image was placed.
            OblenoCompanionView.d(this.listener.this$0);
        } catch (Throwable th) {
            LogHelper.logTypedError(th, LogHelper.appendTypeName(th, LogHelper.startMessage("Exception type: "), " with message: "), LogLevel.ERRORS, this.listener.this$0.a);
            OblenoCompanionView.e(this.listener.this$0, -100);
        }
    }
}
