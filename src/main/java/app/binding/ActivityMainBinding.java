/*
 * Holds typed references to the views of the activity_main layout. A binding comes either from
 * inflate, which creates the layout and passes it to bind, or from bind on an existing view tree.
 * bind makes nineteen id lookups in a fixed order, wraps the ad area and the toolbar in nested
 * binding classes, and throws at the first child it cannot find. Unlike the sibling bindings, no
 * field aliases the root, which is reachable only through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quaroria.drawroute.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is set from rootView cast to RelativeLayout in the constructor call at
   * the end of bind.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView ivBgMyRoute;

  @NonNull
  public final AppCompatImageView ivBgSaveRoute;

  @NonNull
  public final AppCompatImageView ivBgSettingMap;

  @NonNull
  public final AppCompatImageView ivDrawRoute;

  /**
   * Despite the iv prefix this is a LottieAnimationView, so the element under R.id.ivMap must be
   * of that class or bind throws ClassCastException on assignment.
   */
  @NonNull
  public final LottieAnimationView ivMap;

  @NonNull
  public final AppCompatImageView ivMarker;

  @NonNull
  public final AppCompatImageView ivSaveRoute;

  @NonNull
  public final AppCompatImageView ivSetting;

  /**
   * Wraps the subtree found under R.id.rlAds, not the root.
   */
  @NonNull
  public final RelativeRootBinding adsBanner;

  /**
   * Built from the view whose id comes from com.module.R, with HomeToolbarBinding rather than the
   * toolbar binding the other screens use.
   */
  @NonNull
  public final HomeToolbarBinding toolbarBinding;

  @NonNull
  public final AppCompatTextView tvDrawRouteMain;

  @NonNull
  public final AppCompatTextView tvDrawRouteMainSmall;

  @NonNull
  public final AppCompatTextView tvMainHeading;

  @NonNull
  public final AppCompatTextView tvSaveRouteMain;

  @NonNull
  public final AppCompatTextView tvSaveRouteMainSmall;

  @NonNull
  public final AppCompatTextView tvSettingMain;

  @NonNull
  public final AppCompatTextView tvSettingMainSmall;

  /**
   * Typed only as View, so any widget class at R.id.viewBlue is accepted.
   */
  @NonNull
  public final View viewBlue;

  /**
   * Twenty positional parameters, including seven AppCompatImageView and seven AppCompatTextView
   * in a row. Reordering either here or at the call in bind compiles silently but swaps which view
   * each field refers to.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ConstraintLayout clContainer, @NonNull AppCompatImageView ivBgMyRoute,
      @NonNull AppCompatImageView ivBgSaveRoute, @NonNull AppCompatImageView ivBgSettingMap,
      @NonNull AppCompatImageView ivDrawRoute, @NonNull LottieAnimationView ivMap,
      @NonNull AppCompatImageView ivMarker, @NonNull AppCompatImageView ivSaveRoute,
      @NonNull AppCompatImageView ivSetting, @NonNull RelativeRootBinding adsBanner,
      @NonNull HomeToolbarBinding toolbarBinding, @NonNull AppCompatTextView tvDrawRouteMain,
      @NonNull AppCompatTextView tvDrawRouteMainSmall, @NonNull AppCompatTextView tvMainHeading,
      @NonNull AppCompatTextView tvSaveRouteMain, @NonNull AppCompatTextView tvSaveRouteMainSmall,
      @NonNull AppCompatTextView tvSettingMain, @NonNull AppCompatTextView tvSettingMainSmall,
      @NonNull View viewBlue) {
    this.rootLayout = rootLayout;
    this.clContainer = clContainer;
    this.ivBgMyRoute = ivBgMyRoute;
    this.ivBgSaveRoute = ivBgSaveRoute;
    this.ivBgSettingMap = ivBgSettingMap;
    this.ivDrawRoute = ivDrawRoute;
    this.ivMap = ivMap;
    this.ivMarker = ivMarker;
    this.ivSaveRoute = ivSaveRoute;
    this.ivSetting = ivSetting;
    this.adsBanner = adsBanner;
    this.toolbarBinding = toolbarBinding;
    this.tvDrawRouteMain = tvDrawRouteMain;
    this.tvDrawRouteMainSmall = tvDrawRouteMainSmall;
    this.tvMainHeading = tvMainHeading;
    this.tvSaveRouteMain = tvSaveRouteMain;
    this.tvSaveRouteMainSmall = tvSaveRouteMainSmall;
    this.tvSettingMain = tvSettingMain;
    this.tvSettingMainSmall = tvSettingMainSmall;
    this.viewBlue = viewBlue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can derive layout params, since attach is false
   * there. Real attachment happens through addView when attachToParent is true, which then needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView, never rootView itself. The result is cast to
   * the local's declared type on assignment, so a wrong widget class under a correct id ends in
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    // Any break leaves id holding the id of the lookup that failed, and the lookups after it are
    // skipped.
    missingId: {
      id = R.id.clContainer;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.ivBgMyRoute;
      AppCompatImageView ivBgMyRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivBgMyRoute == null) {
        break missingId;
      }

      id = R.id.ivBgSaveRoute;
      AppCompatImageView ivBgSaveRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivBgSaveRoute == null) {
        break missingId;
      }

      id = R.id.ivBgSettingMap;
      AppCompatImageView ivBgSettingMap = ViewBindings.findChildViewById(rootView, id);
      if (ivBgSettingMap == null) {
        break missingId;
      }

      id = R.id.ivDrawRoute;
      AppCompatImageView ivDrawRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawRoute == null) {
        break missingId;
      }

      // Worked case: if every view up to ivDrawRoute is present but ivMap is absent, the break
      // here leaves id as R.id.ivMap, and the message names ivMap.
      id = R.id.ivMap;
      LottieAnimationView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.ivMarker;
      AppCompatImageView ivMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivMarker == null) {
        break missingId;
      }

      id = R.id.ivSaveRoute;
      AppCompatImageView ivSaveRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveRoute == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.rlAds;
      View adsBanner = ViewBindings.findChildViewById(rootView, id);
      if (adsBanner == null) {
        break missingId;
      }
      // The nested binding is created right after its view is found, before the text views below
      // are looked up.
      RelativeRootBinding binding_adsBanner = RelativeRootBinding.bind(adsBanner);

      // This id comes from com.module.R, not this app's R, so the layout's toolbar must use the id
      // defined there.
      id = com.module.R.id.tbMain;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      HomeToolbarBinding binding_toolbarBinding = HomeToolbarBinding.bind(toolbarBinding);

      id = R.id.tvDrawRouteMain;
      AppCompatTextView tvDrawRouteMain = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawRouteMain == null) {
        break missingId;
      }

      id = R.id.tvDrawRouteMainSmall;
      AppCompatTextView tvDrawRouteMainSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawRouteMainSmall == null) {
        break missingId;
      }

      id = R.id.tvMainHeading;
      AppCompatTextView tvMainHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvMainHeading == null) {
        break missingId;
      }

      id = R.id.tvSaveRouteMain;
      AppCompatTextView tvSaveRouteMain = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveRouteMain == null) {
        break missingId;
      }

      id = R.id.tvSaveRouteMainSmall;
      AppCompatTextView tvSaveRouteMainSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveRouteMainSmall == null) {
        break missingId;
      }

      id = R.id.tvSettingMain;
      AppCompatTextView tvSettingMain = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingMain == null) {
        break missingId;
      }

      id = R.id.tvSettingMainSmall;
      AppCompatTextView tvSettingMainSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingMainSmall == null) {
        break missingId;
      }

      id = R.id.viewBlue;
      // Last of the lookups. Reaching past this check means all nineteen children were found.
      View viewBlue = ViewBindings.findChildViewById(rootView, id);
      if (viewBlue == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup has passed, so a root of
      // another class throws ClassCastException at this point.
      return new ActivityMainBinding((RelativeLayout) rootView, clContainer, ivBgMyRoute,
          ivBgSaveRoute, ivBgSettingMap, ivDrawRoute, ivMap, ivMarker, ivSaveRoute, ivSetting,
          binding_adsBanner, binding_toolbarBinding, tvDrawRouteMain, tvDrawRouteMainSmall,
          tvMainHeading, tvSaveRouteMain, tvSaveRouteMainSmall, tvSettingMain, tvSettingMainSmall,
          viewBlue);
    }
    // Reached only through a break. getResourceName turns the recorded id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
