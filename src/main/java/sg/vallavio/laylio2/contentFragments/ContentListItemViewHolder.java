package sg.vallavio.laylio2.contentFragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ContentListItemViewHolder extends RecyclerView.ViewHolder {

    public ContentListItemViewHolder(View itemView) {
        super(itemView);
    }
}
