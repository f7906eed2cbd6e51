/*
 * Binds a toolbar layout whose root view is itself the toolbar, so tbMain and the root are the
 * same object and bind has to look up only the back button. An absent back button makes bind throw
 * with that button's resource name. A root that is not a Toolbar fails at the cast instead.
 */
package com.quaroria.drawroute.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quaroria.drawroute.R;

/**
 * Holds the toolbar included in R.layout.activity_settings.
 */
public final class SettingsToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar tbMain;

  @NonNull
  public final AppCompatImageView btnBack;

  private SettingsToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar tbMain, @NonNull AppCompatImageView btnBack) {
    this.rootView = rootView;
    this.tbMain = tbMain;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup here: the root view is the toolbar, so casting it is enough.
      Toolbar tbMain = (Toolbar) rootView;

      id = R.id.btnBack;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      return new SettingsToolbarBinding((Toolbar) rootView, tbMain, btnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
