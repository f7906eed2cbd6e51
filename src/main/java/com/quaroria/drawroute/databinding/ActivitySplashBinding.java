/*
 * Ties the splash layout's views to typed fields. Either inflate overload inflates the layout,
 * adds it to the parent only when asked, and hands the root to bind. bind looks up the version
 * label and then the included banner container, wraps the container in its own
 * RelativeRootBinding, and casts the root to RelativeLayout. The first lookup that finds nothing
 * ends the labelled block early, and the exception then names that view's resource.
 */
package com.quaroria.drawroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.RelativeRootBinding;
import com.quaroria.drawroute.R;

/**
 * Holds the views of R.layout.activity_splash: the version label and the banner container.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvVersion;

  @NonNull
  public final RelativeRootBinding adLayout;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView tvVersion, @NonNull RelativeRootBinding adLayout) {
    this.rootView = rootView;
    this.tvVersion = tvVersion;
    this.adLayout = adLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while not attaching lets the inflater take layout params from it; the
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvVersion;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.adLayout;
      View adLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (adLayoutView == null) {
        break missingId;
      }
      RelativeRootBinding adLayout = RelativeRootBinding.bind(adLayoutView);

      return new ActivitySplashBinding((RelativeLayout) rootView, tvVersion, adLayout);
    }
    // id still holds the lookup that failed: with tvVersion found but adLayout absent, the message
    // names adLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
