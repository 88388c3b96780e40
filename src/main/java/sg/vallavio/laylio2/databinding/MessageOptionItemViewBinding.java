/*
 * Binds the message option item layout, a LinearLayout root holding an icon image and a name
 * label. Both inflate overloads inflate that layout and hand the root to bind. bind finds the two
 * required children by id and throws a NullPointerException naming the first one that is absent.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class MessageOptionItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView messageOptionIconImg;

  @NonNull
  public final TextView messageOptionNameLbl;

  private MessageOptionItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView messageOptionIconImg, @NonNull TextView messageOptionNameLbl) {
    this.rootView = rootView;
    this.messageOptionIconImg = messageOptionIconImg;
    this.messageOptionNameLbl = messageOptionNameLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageOptionItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageOptionItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; attaching is done separately below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.message_option_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageOptionItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the view that was not
    // found; the icon is checked before the label.
    missingId: {
      id = R.id.message_option_icon__img;
      ImageView messageOptionIconImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (messageOptionIconImg == null) {
        break missingId;
      }

      id = R.id.message_option_name_lbl;
      TextView messageOptionNameLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageOptionNameLbl == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when both children were
      // found.
      return new MessageOptionItemViewBinding((LinearLayout) rootView, messageOptionIconImg,
          messageOptionNameLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
