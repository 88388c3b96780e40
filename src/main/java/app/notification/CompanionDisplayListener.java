/*
 * Handles the companion view's display callback. It shows the active creative, fades the dialog
 * content in over 420 ms, makes the dialog visible through showDialog() and reports "displayed" to
 * the tracker. Any failure is logged instead of thrown.
 */
package app.notification;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.obleno.sdk.companionView.OblenoCompanionListener;
import com.obleno.sdk.companionView.OblenoCompanionView;

import app.interaction.InteractionDetector;
import logging.LogLevel;
import logging.Logger;

public class CompanionDisplayListener extends OblenoCompanionListener {

    public final CompanionDialog dialog;

    public CompanionDisplayListener(CompanionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompanionViewDidDisplayAd(OblenoCompanionView oblenoCompanionView) {
        dialog.companionView.showView(dialog.companionView.activeView);
        try {
            View dialogView = ((ViewGroup)dialog.getWindow().getDecorView()).getChildAt(0);
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(420);
            dialogView.startAnimation(animation);
            // Because CompanionDialog.show() does nothing, this call is what makes the dialog
            // appear.
            dialog.showDialog();
            dialog.tracker.onAdReady(null, "displayed", null);
        } catch (Throwable t) {
            Logger.log(LogLevel.ERRORS, InteractionDetector.class.getSimpleName(), "Could not show dialog with reason: " + t.toString());
        }
    }
}
