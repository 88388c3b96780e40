/*
 * Binds the web_view_layout resource: a LinearLayout root with a WebView, a TextView for the
 * address, two ImageButtons and two LinearLayouts named for close and share. inflate creates the
 * tree, optionally attaches it, and passes it to bind. bind resolves the six children by id in
 * order and constructs the binding only if all are present. The fields are final, so a binding
 * points at the same views for its whole lifetime.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import sg.vallavio.laylio2.R;

public final class WebViewLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout bound separately from webviewCloseButton; both ids must be present for binding
   * to succeed.
   */
  @NonNull
  public final LinearLayout closeBtnLayout;

  @NonNull
  public final LinearLayout shareBtnLayout;

  @NonNull
  public final ImageButton webviewCloseButton;

  @NonNull
  public final WebView webviewPage;

  @NonNull
  public final ImageButton webviewShareButton;

  @NonNull
  public final TextView webviewUrl;

  private WebViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout closeBtnLayout, @NonNull LinearLayout shareBtnLayout,
      @NonNull ImageButton webviewCloseButton, @NonNull WebView webviewPage,
      @NonNull ImageButton webviewShareButton, @NonNull TextView webviewUrl) {
    this.rootView = rootView;
    this.closeBtnLayout = closeBtnLayout;
    this.shareBtnLayout = shareBtnLayout;
    this.webviewCloseButton = webviewCloseButton;
    this.webviewPage = webviewPage;
    this.webviewShareButton = webviewShareButton;
    this.webviewUrl = webviewUrl;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the view is added at most once, by the addView below.
    View root = inflater.inflate(R.layout.web_view_layout, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.close_btn_layout;
      LinearLayout closeBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeBtnLayout == null) {
        break missingId;
      }

      id = R.id.share_btn_layout;
      LinearLayout shareBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnLayout == null) {
        break missingId;
      }

      id = R.id.webview_close_button;
      ImageButton webviewCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (webviewCloseButton == null) {
        break missingId;
      }

      // This is the fourth lookup. If it fails, id is R.id.webview_page, and the three views
      // already found go out of scope with no binding created.
      id = R.id.webview_page;
      WebView webviewPage = ViewBindings.findChildViewById(rootView, id);
      if (webviewPage == null) {
        break missingId;
      }

      id = R.id.webview_share_button;
      ImageButton webviewShareButton = ViewBindings.findChildViewById(rootView, id);
      if (webviewShareButton == null) {
        break missingId;
      }

      id = R.id.webview_url;
      TextView webviewUrl = ViewBindings.findChildViewById(rootView, id);
      if (webviewUrl == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new WebViewLayoutBinding((LinearLayout) rootView, closeBtnLayout, shareBtnLayout,
          webviewCloseButton, webviewPage, webviewShareButton, webviewUrl);
    }
    // getResourceName turns the int id into its package:id/name form. For example, the name ends
    // in webview_url when the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
