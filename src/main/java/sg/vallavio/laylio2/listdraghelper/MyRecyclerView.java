/*
 * RecyclerView that claims every move event from its children and leaves down, up and other
 * actions to them.
 */
package sg.vallavio.laylio2.listdraghelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Intercept only move events so dragging does not trigger long presses on children
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning true on ACTION_MOVE sends the child an ACTION_CANCEL and routes the rest of
        // the gesture to this view's own onTouchEvent.
        return MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_MOVE;
    }
}
