/*
 * RecyclerView decoration holding a padding field; it overrides nothing, so items get no offsets.
 */
package sg.vallavio.laylio2;

import androidx.recyclerview.widget.RecyclerView;

public class StaggeredGridItemDecoration extends RecyclerView.ItemDecoration {

    private int padding;

}
