/*
 * Holds typed references to the views of the activity_info layout. They are built either by
 * inflate, which creates the layout and passes it to bind, or by calling bind directly on an
 * existing view tree. bind looks up each required child by id in a fixed order and wraps the two
 * included sub-layouts in their own binding classes. It stops at the first child it cannot find
 * and throws with that child's resource name. Any instance that exists therefore has every field
 * set, because the constructor is reached only after all lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.quaroria.drawroute.R;

public final class ActivityInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as rootContainer, because bind passes the one root
   * view for both.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatTextView btnInfoNext;

  @NonNull
  public final AppCompatTextView btnInfoPrev;

  @NonNull
  public final ConstraintLayout clInfoContainer;

  @NonNull
  public final LinearLayout llInfoContainer;

  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Wraps the view found under R.id.rlAds rather than the root, so its own references point into
   * that subtree only.
   */
  @NonNull
  public final RelativeRootBinding adsBanner;

  @NonNull
  public final RelativeLayout rlBottom;

  /**
   * Built from the view whose id comes from com.module.R rather than this app's R class.
   */
  @NonNull
  public final InfoToolbarBinding toolbarBinding;

  @NonNull
  public final AppCompatTextView tvInfoDescription;

  @NonNull
  public final AppCompatTextView tvInfoTitle;

  @NonNull
  public final ViewPager2 viewPagerInfo;

  /**
   * Private, and called only from bind. Arguments are positional, so swapping two
   * AppCompatTextView arguments here or at the call would still compile but wire the wrong views
   * to the fields.
   */
  private ActivityInfoBinding(@NonNull RelativeLayout rootLayout, @NonNull AppCompatTextView btnInfoNext,
      @NonNull AppCompatTextView btnInfoPrev, @NonNull ConstraintLayout clInfoContainer,
      @NonNull LinearLayout llInfoContainer, @NonNull RelativeLayout rootContainer,
      @NonNull RelativeRootBinding adsBanner, @NonNull RelativeLayout rlBottom,
      @NonNull InfoToolbarBinding toolbarBinding, @NonNull AppCompatTextView tvInfoDescription,
      @NonNull AppCompatTextView tvInfoTitle, @NonNull ViewPager2 viewPagerInfo) {
    this.rootLayout = rootLayout;
    this.btnInfoNext = btnInfoNext;
    this.btnInfoPrev = btnInfoPrev;
    this.clInfoContainer = clInfoContainer;
    this.llInfoContainer = llInfoContainer;
    this.rootContainer = rootContainer;
    this.adsBanner = adsBanner;
    this.rlBottom = rlBottom;
    this.toolbarBinding = toolbarBinding;
    this.tvInfoDescription = tvInfoDescription;
    this.tvInfoTitle = tvInfoTitle;
    this.viewPagerInfo = viewPagerInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while telling the inflater not to attach lets it build layout params for the
   * root from that parent. The root is then added by hand only when attachToParent is true, so
   * callers passing true must also pass a parent.
   */
  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches below rootView, so the root itself never matches an id. Each result
   * is cast to its local's type on assignment, so a child with the right id but another class
   * throws ClassCastException instead of breaking out.
   */
  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    // Example: if btnInfoNext and btnInfoPrev exist but clInfoContainer does not, id is left as
    // R.id.clInfoContainer, control jumps past the return to the throw, and no later lookup runs.
    missingId: {
      id = R.id.btnInfoNext;
      AppCompatTextView btnInfoNext = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoNext == null) {
        break missingId;
      }

      id = R.id.btnInfoPrev;
      AppCompatTextView btnInfoPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoPrev == null) {
        break missingId;
      }

      id = R.id.clInfoContainer;
      ConstraintLayout clInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (clInfoContainer == null) {
        break missingId;
      }

      id = R.id.llInfoContainer;
      LinearLayout llInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (llInfoContainer == null) {
        break missingId;
      }

      // This cast is unconditional, so a root that is not a RelativeLayout throws
      // ClassCastException here, after the four lookups above have already succeeded.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rlAds;
      View adsBanner = ViewBindings.findChildViewById(rootView, id);
      if (adsBanner == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining lookups
      // run.
      RelativeRootBinding binding_adsBanner = RelativeRootBinding.bind(adsBanner);

      id = R.id.rlBottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = com.module.R.id.tbMain;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      InfoToolbarBinding binding_toolbarBinding = InfoToolbarBinding.bind(toolbarBinding);

      id = R.id.tvInfoDescription;
      AppCompatTextView tvInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoDescription == null) {
        break missingId;
      }

      id = R.id.tvInfoTitle;
      AppCompatTextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerInfo;
      ViewPager2 viewPagerInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerInfo == null) {
        break missingId;
      }

      return new ActivityInfoBinding((RelativeLayout) rootView, btnInfoNext, btnInfoPrev,
          clInfoContainer, llInfoContainer, rootContainer, binding_adsBanner, rlBottom, binding_toolbarBinding,
          tvInfoDescription, tvInfoTitle, viewPagerInfo);
    }
    // getResourceName yields the full package:type/entry name for the id left by the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
