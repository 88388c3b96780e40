package sg.vallavio.laylio.common.custom.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A compass dial whose needle points the given number of degrees clockwise from the top of the
 * view, such as towards Mecca.
 */
public class CompassView extends View {

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float degrees;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialPaint.setColor(Color.DKGRAY);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(6);
        needlePaint.setColor(Color.rgb(0, 150, 80));
        needlePaint.setStrokeWidth(12);
    }

    public void setDegrees(float degrees) {
        this.degrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        float radius = Math.min(centreX, centreY) - dialPaint.getStrokeWidth();
        canvas.drawCircle(centreX, centreY, radius, dialPaint);
        canvas.save();
        canvas.rotate(degrees, centreX, centreY);
        canvas.drawLine(centreX, centreY, centreX, centreY - radius, needlePaint);
        canvas.restore();
    }
}
