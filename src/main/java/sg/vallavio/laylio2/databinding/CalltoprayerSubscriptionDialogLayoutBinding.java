/*
 * Wraps the subscription dialog layout. inflate builds the view tree and passes it to bind. bind
 * looks up, by id, two inner RelativeLayouts for the body and the buttons, a title TextView, a
 * content TextView, and dismiss and subscribe Buttons. Each found view goes into a public final
 * field beside the RelativeLayout root, so callers set text and click listeners through the fields
 * and show the tree via getRoot. The lookups run in a fixed order and stop at the first absent id,
 * which is reported in a NullPointerException.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class CalltoprayerSubscriptionDialogLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dialogBodyLayout;

  @NonNull
  public final RelativeLayout dialogButtonLayout;

  @NonNull
  public final TextView dialogContentLbl;

  @NonNull
  public final Button dialogDismissBtn;

  @NonNull
  public final Button dialogSubscribeBtn;

  @NonNull
  public final TextView dialogTitleLbl;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private CalltoprayerSubscriptionDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogBodyLayout, @NonNull RelativeLayout dialogButtonLayout,
      @NonNull TextView dialogContentLbl, @NonNull Button dialogDismissBtn,
      @NonNull Button dialogSubscribeBtn, @NonNull TextView dialogTitleLbl) {
    this.rootView = rootView;
    this.dialogBodyLayout = dialogBodyLayout;
    this.dialogButtonLayout = dialogButtonLayout;
    this.dialogContentLbl = dialogContentLbl;
    this.dialogDismissBtn = dialogDismissBtn;
    this.dialogSubscribeBtn = dialogSubscribeBtn;
    this.dialogTitleLbl = dialogTitleLbl;
  }

  /**
   * Gives the same root as getTypedRoot, typed as View.
   */
  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public RelativeLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static CalltoprayerSubscriptionDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalltoprayerSubscriptionDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done separately through addView, so bind works on the same root whether
    // or not it was attached. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.calltoprayer_subscription_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalltoprayerSubscriptionDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in alphabetical id order, and the block exits at the first gap. For example,
    // if both dialog_content_lbl and dialog_title_lbl are absent, the exception names
    // dialog_content_lbl, because that lookup runs first.
    missingId: {
      id = R.id.dialog_body_layout;
      // The cast throws ClassCastException rather than giving null when a view with this id exists
      // but is not a RelativeLayout. Only a truly absent id takes the break.
      RelativeLayout dialogBodyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogBodyLayout == null) {
        break missingId;
      }

      id = R.id.dialog_button_layout;
      RelativeLayout dialogButtonLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonLayout == null) {
        break missingId;
      }

      id = R.id.dialog_content_lbl;
      TextView dialogContentLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogContentLbl == null) {
        break missingId;
      }

      id = R.id.dialog_dismiss_btn;
      Button dialogDismissBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (dialogDismissBtn == null) {
        break missingId;
      }

      id = R.id.dialog_subscribe_btn;
      Button dialogSubscribeBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (dialogSubscribeBtn == null) {
        break missingId;
      }

      id = R.id.dialog_title_lbl;
      TextView dialogTitleLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleLbl == null) {
        break missingId;
      }

      // All six views were found, so every field of the new binding is non-null, as its
      // annotations state.
      return new CalltoprayerSubscriptionDialogLayoutBinding((RelativeLayout) rootView,
          dialogBodyLayout, dialogButtonLayout, dialogContentLbl, dialogDismissBtn,
          dialogSubscribeBtn, dialogTitleLbl);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
