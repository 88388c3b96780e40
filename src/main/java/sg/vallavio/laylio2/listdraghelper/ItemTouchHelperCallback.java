/*
 * Connects RecyclerView's ItemTouchHelper to an ItemTouchHelperAdapter. A swipe toward either
 * horizontal edge dismisses a row. A vertical drag moves a row, but only onto a row of the same
 * view type. Long-press dragging is off, so a drag has to be started explicitly.
 */
package sg.vallavio.laylio2.listdraghelper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private ItemTouchHelperAdapter touchHelperAdapter;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter touchHelperAdapter) {
        this.touchHelperAdapter = touchHelperAdapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this false, a long press never begins a drag, and ItemTouchHelper.startDrag must be
        // called for one.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // up | down
        final int dragFlags = 3;
        // start | end
        final int swipeFlags = 48;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never trade places; returning false leaves the dragged item
        // where it is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's boolean result is not consulted, and true is returned once the move is
        // forwarded.
        touchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position reported is the holder's current adapter position when the swipe finishes.
        touchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
