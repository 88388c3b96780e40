/*
 * Binds the home layout, rooted at a NestedScrollView, to typed fields for three groups of views
 * whose names start with prime, second and third, plus a list named firstFeatureContentList. The
 * groups are made of RelativeLayouts, labels, RecyclerViews, ripple wrappers and progress bars.
 * Callers either inflate and bind in one step or call bind on an existing tree. Both reach the
 * private constructor only after every view is found, so all fields are non-null for an instance's
 * lifetime.
 */
package sg.vallavio.laylio2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;

import sg.vallavio.laylio2.R;

public final class HomeFragmentLayoutBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView firstFeatureContentList;

  /**
   * Set from the cast root rather than from a lookup, so it is always the same object as rootView
   * and the value of getRoot().
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout primeFeatureContentLayout;

  @NonNull
  public final MaterialRippleLayout primeFeatureContentMoreLayout;

  @NonNull
  public final ProgressBar primeFeatureContentProgressBar;

  @NonNull
  public final TextView primeFeatureContentViewAllLbl;

  @NonNull
  public final TextView primeFeaturedContentLbl;

  @NonNull
  public final RelativeLayout secondFeatureContentLayout;

  @NonNull
  public final TextView secondFeatureContentLbl;

  @NonNull
  public final RecyclerView secondFeatureContentList;

  @NonNull
  public final MaterialRippleLayout secondFeatureContentMoreLayout;

  @NonNull
  public final ProgressBar secondFeatureContentProgressBar;

  @NonNull
  public final TextView secondFeatureContentViewAllLbl;

  @NonNull
  public final RelativeLayout thirdFeatureContentLayout;

  @NonNull
  public final TextView thirdFeatureContentLbl;

  @NonNull
  public final RecyclerView thirdFeatureContentList;

  @NonNull
  public final MaterialRippleLayout thirdFeatureContentMoreLayout;

  @NonNull
  public final ProgressBar thirdFeatureContentProgressBar;

  @NonNull
  public final TextView thirdFeatureContentViewAllLbl;

  /**
   * The constructor only stores references, and its argument order must match the call at the end
   * of bind. Many neighbouring parameters share a type, so swapping two TextViews or two
   * RecyclerViews would still compile but wire the wrong views.
   */
  private HomeFragmentLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView firstFeatureContentList, @NonNull NestedScrollView nestedScrollView,
      @NonNull RelativeLayout primeFeatureContentLayout,
      @NonNull MaterialRippleLayout primeFeatureContentMoreLayout,
      @NonNull ProgressBar primeFeatureContentProgressBar,
      @NonNull TextView primeFeatureContentViewAllLbl,
      @NonNull TextView primeFeaturedContentLbl,
      @NonNull RelativeLayout secondFeatureContentLayout,
      @NonNull TextView secondFeatureContentLbl,
      @NonNull RecyclerView secondFeatureContentList,
      @NonNull MaterialRippleLayout secondFeatureContentMoreLayout,
      @NonNull ProgressBar secondFeatureContentProgressBar,
      @NonNull TextView secondFeatureContentViewAllLbl,
      @NonNull RelativeLayout thirdFeatureContentLayout,
      @NonNull TextView thirdFeatureContentLbl, @NonNull RecyclerView thirdFeatureContentList,
      @NonNull MaterialRippleLayout thirdFeatureContentMoreLayout,
      @NonNull ProgressBar thirdFeatureContentProgressBar,
      @NonNull TextView thirdFeatureContentViewAllLbl) {
    this.rootView = rootView;
    this.firstFeatureContentList = firstFeatureContentList;
    this.nestedScrollView = nestedScrollView;
    this.primeFeatureContentLayout = primeFeatureContentLayout;
    this.primeFeatureContentMoreLayout = primeFeatureContentMoreLayout;
    this.primeFeatureContentProgressBar = primeFeatureContentProgressBar;
    this.primeFeatureContentViewAllLbl = primeFeatureContentViewAllLbl;
    this.primeFeaturedContentLbl = primeFeaturedContentLbl;
    this.secondFeatureContentLayout = secondFeatureContentLayout;
    this.secondFeatureContentLbl = secondFeatureContentLbl;
    this.secondFeatureContentList = secondFeatureContentList;
    this.secondFeatureContentMoreLayout = secondFeatureContentMoreLayout;
    this.secondFeatureContentProgressBar = secondFeatureContentProgressBar;
    this.secondFeatureContentViewAllLbl = secondFeatureContentViewAllLbl;
    this.thirdFeatureContentLayout = thirdFeatureContentLayout;
    this.thirdFeatureContentLbl = thirdFeatureContentLbl;
    this.thirdFeatureContentList = thirdFeatureContentList;
    this.thirdFeatureContentMoreLayout = thirdFeatureContentMoreLayout;
    this.thirdFeatureContentProgressBar = thirdFeatureContentProgressBar;
    this.thirdFeatureContentViewAllLbl = thirdFeatureContentViewAllLbl;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-based layout parameters and is not attached, so
    // the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false here so that the parent only lends its layout parameters;
    // real attachment is the addView below.
    View root = inflater.inflate(R.layout.home_fragment_layout, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if a view is missing the exception is thrown with the
      // root already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sits inside this labeled block; a null result breaks out past the return, so
    // the code after the block runs only on failure, with id naming the view that was not found.
    missingId: {
      id = R.id.first_feature_content_list;
      // ViewBindings returns the view cast to the declared type, so a view with the right id but
      // another class throws ClassCastException rather than the missing-view message.
      RecyclerView firstFeatureContentList = ViewBindings.findChildViewById(rootView, id);
      if (firstFeatureContentList == null) {
        break missingId;
      }

      // The root is not searched for but cast directly, so a layout whose root is not a
      // NestedScrollView throws ClassCastException here, after the first list was already found.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      // Lookups run in the written order, eighteen in all, and the first missing one ends the
      // search. For example, if second_feature_content_list is absent, the eight lookups before it
      // succeed, id is left as second_feature_content_list, and nothing after it is tried.
      id = R.id.prime_feature_content_layout;
      RelativeLayout primeFeatureContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (primeFeatureContentLayout == null) {
        break missingId;
      }

      id = R.id.prime_feature_content_more_layout;
      MaterialRippleLayout primeFeatureContentMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (primeFeatureContentMoreLayout == null) {
        break missingId;
      }

      id = R.id.prime_feature_content_progress_bar;
      ProgressBar primeFeatureContentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (primeFeatureContentProgressBar == null) {
        break missingId;
      }

      id = R.id.prime_feature_content_view_all_lbl;
      TextView primeFeatureContentViewAllLbl = ViewBindings.findChildViewById(rootView, id);
      if (primeFeatureContentViewAllLbl == null) {
        break missingId;
      }

      id = R.id.prime_featured_content_lbl;
      TextView primeFeaturedContentLbl = ViewBindings.findChildViewById(rootView, id);
      if (primeFeaturedContentLbl == null) {
        break missingId;
      }

      // The second group is checked in the order layout, label, list, ripple wrapper, progress
      // bar, view-all label; the third group below follows the same order.
      id = R.id.second_feature_content_layout;
      RelativeLayout secondFeatureContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureContentLayout == null) {
        break missingId;
      }

      id = R.id.second_feature_content_lbl;
      TextView secondFeatureContentLbl = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureContentLbl == null) {
        break missingId;
      }

      id = R.id.second_feature_content_list;
      RecyclerView secondFeatureContentList = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureContentList == null) {
        break missingId;
      }

      id = R.id.second_feature_content_more_layout;
      MaterialRippleLayout secondFeatureContentMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureContentMoreLayout == null) {
        break missingId;
      }

      id = R.id.second_feature_content_progress_bar;
      ProgressBar secondFeatureContentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureContentProgressBar == null) {
        break missingId;
      }

      id = R.id.second_feature_content_view_all_lbl;
      TextView secondFeatureContentViewAllLbl = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureContentViewAllLbl == null) {
        break missingId;
      }

      // The last six lookups belong to the third group; a miss in any of them still throws only
      // after all twelve earlier lookups succeeded.
      id = R.id.third_feature_content_layout;
      RelativeLayout thirdFeatureContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdFeatureContentLayout == null) {
        break missingId;
      }

      id = R.id.third_feature_content_lbl;
      TextView thirdFeatureContentLbl = ViewBindings.findChildViewById(rootView, id);
      if (thirdFeatureContentLbl == null) {
        break missingId;
      }

      id = R.id.third_feature_content_list;
      RecyclerView thirdFeatureContentList = ViewBindings.findChildViewById(rootView, id);
      if (thirdFeatureContentList == null) {
        break missingId;
      }

      id = R.id.third_feature_content_more_layout;
      MaterialRippleLayout thirdFeatureContentMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdFeatureContentMoreLayout == null) {
        break missingId;
      }

      id = R.id.third_feature_content_progress_bar;
      ProgressBar thirdFeatureContentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (thirdFeatureContentProgressBar == null) {
        break missingId;
      }

      id = R.id.third_feature_content_view_all_lbl;
      TextView thirdFeatureContentViewAllLbl = ViewBindings.findChildViewById(rootView, id);
      if (thirdFeatureContentViewAllLbl == null) {
        break missingId;
      }

      // rootView and nestedScrollView are passed as the same object, and the remaining views
      // follow the constructor's parameter order exactly.
      return new HomeFragmentLayoutBinding((NestedScrollView) rootView, firstFeatureContentList,
          nestedScrollView, primeFeatureContentLayout, primeFeatureContentMoreLayout,
          primeFeatureContentProgressBar, primeFeatureContentViewAllLbl, primeFeaturedContentLbl,
          secondFeatureContentLayout, secondFeatureContentLbl, secondFeatureContentList,
          secondFeatureContentMoreLayout, secondFeatureContentProgressBar,
          secondFeatureContentViewAllLbl, thirdFeatureContentLayout, thirdFeatureContentLbl,
          thirdFeatureContentList, thirdFeatureContentMoreLayout, thirdFeatureContentProgressBar,
          thirdFeatureContentViewAllLbl);
    }
    // Only reached through a break. getResourceName gives the package:type/name form, so for the
    // earlier example the message reads "Missing required view with ID: " followed by a name
    // ending in id/second_feature_content_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
