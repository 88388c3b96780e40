/*
 * Builds a rounded-rectangle path on each size change and clips the drawing of children to it,
 * leaving the frame's own background unclipped.
 */
package com.obleno.obfuscated.companion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * A frame whose children are clipped to its rounded corners (radius in pixels), for the companion
 * dialog's panel.
 */
public class RoundedMaskView extends FrameLayout {
    public final float radius;
    public final Path mask = new Path();

    public RoundedMaskView(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first, or each resize would add another rectangle to the path.
        mask.reset();
        mask.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving and restoring confines the clip to the children, not to what is drawn after them.
        int save = canvas.save();
        canvas.clipPath(mask);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
