package sg.vallavio.laylio2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView view holder that keeps the text and image views handed to it by its creator, so
 * callers can fill them without looking them up again.
 */
public class ChooserLaunchableViewHolder extends RecyclerView.ViewHolder {
	private ImageView imageView;
	private TextView textView;

	public ChooserLaunchableViewHolder(View itemView, TextView textView, ImageView imageView) {
		super(itemView);
		this.textView = textView;
		this.imageView = imageView;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public TextView getTextView() {
		return textView;
	}
}
