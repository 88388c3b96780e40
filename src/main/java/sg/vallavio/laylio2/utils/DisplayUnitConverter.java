package sg.vallavio.laylio2.utils;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUnitConverter {

    /**
     * The dp value in pixels on this display, rounded to the nearest pixel.
     */
    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
