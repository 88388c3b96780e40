/*
 * A single callback that receives the view holder of the row whose drag should begin.
 */
package sg.vallavio.laylio2.listdraghelper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder vh);
}
