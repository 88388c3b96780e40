package sg.vallavio.laylio2.contentFragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import sg.vallavio.laylio2.databinding.StaggeredGridLayoutItemViewBinding;

/**
 * The content list adapter of the flat lists and grids: the categorized list's row types, and the
 * staggered grid's photo cells (type 11).
 */
public class ContentListItemAdapter extends CategorizedContentListAdapter {

    private final Context context;

    public ContentListItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ContentListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 11) {
            StaggeredGridLayoutItemViewBinding binding = StaggeredGridLayoutItemViewBinding.inflate(
                    LayoutInflater.from(context), parent, false);
            return new StaggeredGridViewItemViewHolder(binding.getRoot(), binding.staggeredItemViewImg);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
