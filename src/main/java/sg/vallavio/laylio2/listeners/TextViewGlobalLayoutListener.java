package sg.vallavio.laylio2.listeners;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Shows and enables the target label when the trigger label has more than three lines and is ellipsized;
 * hides and disables it when the trigger label has three lines or fewer
 */
public class TextViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private TextView targetLbl;
    private TextView triggerLbl;

    public TextViewGlobalLayoutListener(TextView targetLbl, TextView triggerLbl) {
        this.targetLbl = targetLbl;
        this.triggerLbl = triggerLbl;
    }

    @Override
    public void onGlobalLayout() {
        // The layout is null until the label has been measured, so nothing changes before then.
        Layout layout = triggerLbl.getLayout();
        if (layout != null) {
            int numLines = layout.getLineCount();
            if (numLines > 3) {
                // Any line with ellipsized characters shows the target; more than three lines
                // without ellipsis leaves it as it was.
                for(int i=0; i < numLines; i++) {
                    if(layout.getEllipsisCount(i) > 0) {
                        targetLbl.setEnabled(true);
                        targetLbl.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                targetLbl.setEnabled(false);
                targetLbl.setVisibility(View.GONE);
            }
        }
    }
}
