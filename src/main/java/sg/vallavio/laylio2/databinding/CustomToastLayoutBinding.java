/*
 * Maps a small toast layout with a CardView root onto typed references for its container and one
 * text view. The inflate overloads build the tree and pass it to bind. bind casts the root to act
 * as the container, looks up the single text view, and either builds the holder or throws with the
 * missing id.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class CustomToastLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same object as rootView, made public under the container's name.
   */
  @NonNull
  public final CardView customToastContainer;

  @NonNull
  public final TextView textView;

  /**
   * Receives the root twice, as rootView and as customToastContainer, so getRoot() and
   * customToastContainer return the same instance.
   */
  private CustomToastLayoutBinding(@NonNull CardView rootView,
      @NonNull CardView customToastContainer, @NonNull TextView textView) {
    this.rootView = rootView;
    this.customToastContainer = customToastContainer;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is always false here, attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.custom_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastLayoutBinding bind(@NonNull View rootView) {
    // The container is the root itself, so it is cast and not searched for; this cast runs before
    // the block, so a root that is not a CardView fails with ClassCastException before text_view
    // is checked.
    CardView customToastContainer = (CardView) rootView;

    // With one lookup, a break always leaves id equal to R.id.text_view.
    int id;
    missingId: {
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CustomToastLayoutBinding((CardView) rootView, customToastContainer, textView);
    }
    // Produces a message such as Missing required view with ID: sg.vallavio.laylio2:id/text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
