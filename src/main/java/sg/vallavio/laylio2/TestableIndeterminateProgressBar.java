/*
 * A ProgressBar that discards any indeterminate drawable set on it while system animations are
 * off, checking the global animator duration scale on API 23 and above. Each
 * setIndeterminateDrawable call reads the setting again.
 */
package sg.vallavio.laylio2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Wrapper for ProgressBar. Drops the indeterminate drawable when animations are turned off.
 */
public class TestableIndeterminateProgressBar extends ProgressBar {

    public TestableIndeterminateProgressBar(Context context) {
        super(context);
    }

    public TestableIndeterminateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the global animator duration scale, defaulting to 1.0 when unset; only a scale of
     * exactly 0 hides the drawable, so 0.5 keeps it. Below API 23 it always returns false.
     */
    private boolean hideIndeterminateDrawable() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float scale = Settings.Global.getFloat(getContext().getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, 1.0F);
            result = (scale == 0);
        }
        return result;
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        if (hideIndeterminateDrawable()) {
            d = null;
        }
        super.setIndeterminateDrawable(d);
    }
}
