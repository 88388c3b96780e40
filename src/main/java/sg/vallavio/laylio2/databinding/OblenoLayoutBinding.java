/*
 * Builds a RelativeLayout root holding a close ImageButton, a companion view from an external SDK,
 * a frame layout, a WebView and a second RelativeLayout. inflate creates the tree without letting
 * the inflater attach it, so bind always receives the layout's own root. bind checks five ids in
 * order and throws a NullPointerException naming the first one absent. Only a fully found set
 * reaches the private constructor, so no field is ever null.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.obleno.sdk.companionView.OblenoCompanionView;

import sg.vallavio.laylio2.R;

/**
 * Holds typed references to the views of R.layout.obleno_layout, looked up once in bind so
 * callers need no findViewById.
 */
public final class OblenoLayoutBinding {
    private final RelativeLayout rootView;

    public final ImageButton oblenoBtnClose;

    public final OblenoCompanionView oblenoCompanionView;

    public final RelativeLayout oblenoFrame;

    /**
     * Typed as WebView, so it offers WebView methods such as loadUrl rather than ImageView ones.
     */
    public final WebView oblenoImgAd;

    public final RelativeLayout emptySpacesView;

    private OblenoLayoutBinding(RelativeLayout rootView,
            ImageButton oblenoBtnClose, OblenoCompanionView oblenoCompanionView,
            RelativeLayout oblenoFrame, WebView oblenoImgAd,
            RelativeLayout emptySpacesView) {
        this.rootView = rootView;
        this.oblenoBtnClose = oblenoBtnClose;
        this.oblenoCompanionView = oblenoCompanionView;
        this.oblenoFrame = oblenoFrame;
        this.oblenoImgAd = oblenoImgAd;
        this.emptySpacesView = emptySpacesView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static OblenoLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, or addView throws NullPointerException;
     * the inflater itself never attaches, keeping root as the RelativeLayout that bind casts.
     */
    public static OblenoLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.obleno_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OblenoLayoutBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be reported by name.
        int id;
        missingId: {
            // Ids here use different naming styles, and each R.id reference must match the layout
            // exactly; renaming one in the layout breaks this reference at compile time.
            id = R.id.obleno__btn_close;
            ImageButton oblenoBtnClose = ViewBindings.findChildViewById(rootView, id);
            if (oblenoBtnClose == null) {
                break missingId;
            }

            id = R.id.oblenoCompanionView;
            OblenoCompanionView oblenoCompanionView = ViewBindings.findChildViewById(rootView, id);
            if (oblenoCompanionView == null) {
                break missingId;
            }

            id = R.id.obleno__frame;
            RelativeLayout oblenoFrame = ViewBindings.findChildViewById(rootView, id);
            if (oblenoFrame == null) {
                break missingId;
            }

            id = R.id.obleno__img_ad;
            // The generic lookup casts on assignment, so a view of another class under this id
            // throws ClassCastException here instead of reaching the missing-view message.
            WebView oblenoImgAd = ViewBindings.findChildViewById(rootView, id);
            if (oblenoImgAd == null) {
                break missingId;
            }

            id = R.id.empty_spaces_view;
            RelativeLayout emptySpacesView = ViewBindings.findChildViewById(rootView, id);
            if (emptySpacesView == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the cast assumes the root is a
            // RelativeLayout.
            return new OblenoLayoutBinding((RelativeLayout) rootView, oblenoBtnClose,
                    oblenoCompanionView, oblenoFrame, oblenoImgAd, emptySpacesView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
