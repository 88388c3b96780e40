/*
 * Builds one row per MessageOptionItem for a list chooser. A local Drawable is shown directly;
 * otherwise Picasso fetches the icon from its URL.
 */
package sg.vallavio.laylio2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import sg.vallavio.laylio2.MessageOptionItem;
import sg.vallavio.laylio2.databinding.MessageOptionItemViewBinding;

/**
 * The rows of the "send message via" chooser: each option's icon and name.
 */
public class ChooserAdapter extends ArrayAdapter<MessageOptionItem> {

    /**
     * Kept alongside the list passed to super, so that getItems and getView can reach the same
     * items by position.
     */
    private final List<MessageOptionItem> items;

    public ChooserAdapter(Context context, List<MessageOptionItem> items) {
        super(context, 0, items);
        this.items = items;
    }

    public List<MessageOptionItem> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new binding is inflated for every row and convertView is never reused, so every call
        // builds fresh views.
        MessageOptionItemViewBinding binding = MessageOptionItemViewBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        MessageOptionItem item = items.get(position);
        binding.messageOptionNameLbl.setText(item.getName());
        // The Drawable wins when present. Options built with a link have no Drawable and fall
        // through to Picasso, which loads the image asynchronously into the ImageView.
        if (item.getIcon() != null) {
            binding.messageOptionIconImg.setImageDrawable(item.getIcon());
        } else {
            Picasso.get().load(item.getIconUrlString()).into(binding.messageOptionIconImg);
        }
        return binding.getRoot();
    }
}
