/*
 * Finds each required child view of the settings layout by id and keeps it in a public final
 * field, so callers reach views without their own lookups. inflate builds the layout and passes
 * its root to bind. bind checks the ids in a fixed order and stops at the first one missing,
 * throwing a NullPointerException that names it. The toolbar and ad layout are wrapped in their
 * own binding classes. getRoot returns the root, which bind casts to RelativeLayout.
 */
package com.quaroria.drawroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.RelativeRootBinding;
import com.quaroria.drawroute.R;

/**
 * Holds the views of R.layout.activity_settings.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The layout's root, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat switchDistanceMarker;

  @NonNull
  public final LinearLayout btnMapType;

  @NonNull
  public final LinearLayout btnActivityType;

  @NonNull
  public final LinearLayout btnDistanceUnit;

  @NonNull
  public final AppCompatTextView tvMapType;

  @NonNull
  public final AppCompatTextView tvActivityType;

  @NonNull
  public final AppCompatTextView tvDistanceUnit;

  @NonNull
  public final AppCompatTextView btnRemoveAds;

  @NonNull
  public final AppCompatTextView btnBuyAdFree;

  @NonNull
  public final AppCompatTextView btnFeedback;

  @NonNull
  public final AppCompatTextView btnLicense;

  @NonNull
  public final AppCompatTextView btnPrivacyPolicy;

  @NonNull
  public final AppCompatTextView btnRateApp;

  @NonNull
  public final AppCompatTextView btnShareApp;

  /**
   * A nested binding built from the toolbar view, not the view itself; adLayout below is wrapped
   * the same way.
   */
  @NonNull
  public final SettingsToolbarBinding toolbar;

  @NonNull
  public final RelativeRootBinding adLayout;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivitySettingsBinding(@NonNull RelativeLayout rootView, @NonNull SwitchCompat switchDistanceMarker, @NonNull LinearLayout btnMapType, @NonNull LinearLayout btnActivityType, @NonNull LinearLayout btnDistanceUnit, @NonNull AppCompatTextView tvMapType, @NonNull AppCompatTextView tvActivityType, @NonNull AppCompatTextView tvDistanceUnit, @NonNull AppCompatTextView btnRemoveAds, @NonNull AppCompatTextView btnBuyAdFree, @NonNull AppCompatTextView btnFeedback, @NonNull AppCompatTextView btnLicense, @NonNull AppCompatTextView btnPrivacyPolicy, @NonNull AppCompatTextView btnRateApp, @NonNull AppCompatTextView btnShareApp, @NonNull SettingsToolbarBinding toolbar, @NonNull RelativeRootBinding adLayout) {
    this.rootView = rootView;
    this.switchDistanceMarker = switchDistanceMarker;
    this.btnMapType = btnMapType;
    this.btnActivityType = btnActivityType;
    this.btnDistanceUnit = btnDistanceUnit;
    this.tvMapType = tvMapType;
    this.tvActivityType = tvActivityType;
    this.tvDistanceUnit = tvDistanceUnit;
    this.btnRemoveAds = btnRemoveAds;
    this.btnBuyAdFree = btnBuyAdFree;
    this.btnFeedback = btnFeedback;
    this.btnLicense = btnLicense;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnRateApp = btnRateApp;
    this.btnShareApp = btnShareApp;
    this.toolbar = toolbar;
    this.adLayout = adLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no container to produce layout
    // parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach off and adds the root afterwards, so bind receives the layout's own
    // root rather than the parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here first, so after a break it still holds the id that was not
    // found.
    int id;
    // The labelled block lets any failed lookup jump to the error code below. Success returns from
    // inside the block, so leaving it always means a view is missing.
    missingId: {
      id = R.id.switchDistanceMarker;
      // A null result means the id was not found under this root, which ends binding.
      SwitchCompat switchDistanceMarker = ViewBindings.findChildViewById(rootView, id);
      if (switchDistanceMarker == null) {
        break missingId;
      }

      id = R.id.btnMapType;
      LinearLayout btnMapType = ViewBindings.findChildViewById(rootView, id);
      if (btnMapType == null) {
        break missingId;
      }

      id = R.id.btnActivityType;
      LinearLayout btnActivityType = ViewBindings.findChildViewById(rootView, id);
      if (btnActivityType == null) {
        break missingId;
      }

      id = R.id.btnDistanceUnit;
      LinearLayout btnDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (btnDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tvMapType;
      AppCompatTextView tvMapType = ViewBindings.findChildViewById(rootView, id);
      if (tvMapType == null) {
        break missingId;
      }

      id = R.id.tvActivityType;
      AppCompatTextView tvActivityType = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityType == null) {
        break missingId;
      }

      id = R.id.tvDistanceUnit;
      AppCompatTextView tvDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.btnRemoveAds;
      AppCompatTextView btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.btnBuyAdFree;
      AppCompatTextView btnBuyAdFree = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyAdFree == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      AppCompatTextView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnLicense;
      AppCompatTextView btnLicense = ViewBindings.findChildViewById(rootView, id);
      if (btnLicense == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      AppCompatTextView btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnRateApp;
      AppCompatTextView btnRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.btnShareApp;
      AppCompatTextView btnShareApp = ViewBindings.findChildViewById(rootView, id);
      if (btnShareApp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // The toolbar is only checked for presence here; its own binding then does the lookups
      // inside that view.
      SettingsToolbarBinding toolbar = SettingsToolbarBinding.bind(toolbarView);

      id = R.id.adLayout;
      View adLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (adLayoutView == null) {
        break missingId;
      }
      // Same as the toolbar: presence is checked here, and the inner views are left to the nested
      // binding.
      RelativeRootBinding adLayout = RelativeRootBinding.bind(adLayoutView);

      // Reached only when all sixteen lookups succeed. The root is cast without a check, so a root
      // that is not a RelativeLayout throws ClassCastException here.
      return new ActivitySettingsBinding((RelativeLayout) rootView, switchDistanceMarker, btnMapType, btnActivityType, btnDistanceUnit, tvMapType, tvActivityType, tvDistanceUnit, btnRemoveAds, btnBuyAdFree, btnFeedback, btnLicense, btnPrivacyPolicy, btnRateApp, btnShareApp, toolbar, adLayout);
    }
    // getResourceName turns the numeric id into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
