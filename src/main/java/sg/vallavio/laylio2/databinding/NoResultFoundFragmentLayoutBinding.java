/*
 * Binds the no-result layout: a LinearLayout root with a search image and three text labels.
 * inflate builds the layout and passes the root to bind, which finds the four required views in a
 * fixed order. bind either returns a binding with all of them set or throws a NullPointerException
 * naming the first missing id.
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

public final class NoResultFoundFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionSearchImg;

  @NonNull
  public final TextView noResultFoundLbl;

  @NonNull
  public final TextView searchFarWideLbl;

  @NonNull
  public final TextView tipsLbl;

  private NoResultFoundFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionSearchImg, @NonNull TextView noResultFoundLbl,
      @NonNull TextView searchFarWideLbl, @NonNull TextView tipsLbl) {
    this.rootView = rootView;
    this.actionSearchImg = actionSearchImg;
    this.noResultFoundLbl = noResultFoundLbl;
    this.searchFarWideLbl = searchFarWideLbl;
    this.tipsLbl = tipsLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoResultFoundFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no layout params until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoResultFoundFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; if attachToParent is true the root is added with addView, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.no_result_found_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoResultFoundFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The block returns on success, so breaking out of it is the only way to reach the throw
    // below.
    missingId: {
      id = R.id.action_search_img;
      ImageView actionSearchImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionSearchImg == null) {
        break missingId;
      }

      id = R.id.no_result_found_lbl;
      TextView noResultFoundLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noResultFoundLbl == null) {
        break missingId;
      }

      id = R.id.search_far_wide_lbl;
      TextView searchFarWideLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchFarWideLbl == null) {
        break missingId;
      }

      // With only tips_lbl absent, the first three lookups succeed, id ends as R.id.tips_lbl, and
      // the message names that entry.
      id = R.id.tips_lbl;
      TextView tipsLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsLbl == null) {
        break missingId;
      }

      return new NoResultFoundFragmentLayoutBinding((LinearLayout) rootView, actionSearchImg,
          noResultFoundLbl, searchFarWideLbl, tipsLbl);
    }
    // getResourceName yields the full resource name, so the message shows the entry text rather
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
