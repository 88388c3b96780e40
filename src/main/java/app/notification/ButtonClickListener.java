/*
 * Forwards a click on a companion dialog button to the dialog's tracker. It reports the button's
 * position index, stored as a string, as the action type.
 */
package app.notification;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
    public final CompanionDialog dialog;
    public final String actionId;
    public final String actionType;

    public ButtonClickListener(CompanionDialog dialog, String actionId) {
        this.dialog = dialog;
        this.actionId = actionId;
        this.actionType = actionId;
    }

    @Override
    public void onClick(View view) {
        dialog.tracker.onDetected(null, actionType);
    }
}
