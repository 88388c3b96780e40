/*
 * Adds spacing between RecyclerView items. Vertical lists get space below every item. Horizontal
 * lists get space on both inner sides of each item, so neighbours end up 2 × space apart while the
 * outer edges stay flush.
 */
package sg.vallavio.laylio2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int orientation;

    public CustomRecyclerViewItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(this.orientation== LinearLayoutManager.VERTICAL)
            outRect.bottom = space;
        // With 3 items and space 8: item 0 gets right 8, item 1 gets left 8 and right 8, item 2
        // gets left 8; any other orientation value adds no offset.
        if(this.orientation==LinearLayoutManager.HORIZONTAL) {
            // Add left space
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = space;
            }
            // Add right space
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.right = space;
            }
        }
    }
}
