/*
 * Wraps one inflated dialog_distance_unit view tree, turning four row layouts, four check images
 * and two buttons into typed final fields. The inflate overloads produce the tree and pass its
 * root to bind. bind resolves all ten children in a fixed order: rows first, then check images,
 * then buttons. The holder is built only when every lookup succeeds; otherwise bind throws naming
 * the first id that was missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quaroria.drawroute.R;

/**
 * Holds the views of R.layout.dialog_distance_unit: four unit rows with their radio images.
 */
public final class DialogDistanceUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowUnit0;

  @NonNull
  public final LinearLayout rowUnit1;

  @NonNull
  public final LinearLayout rowUnit2;

  @NonNull
  public final LinearLayout rowUnit3;

  @NonNull
  public final AppCompatImageView checkUnit0;

  @NonNull
  public final AppCompatImageView checkUnit1;

  @NonNull
  public final AppCompatImageView checkUnit2;

  @NonNull
  public final AppCompatImageView checkUnit3;

  @NonNull
  public final AppCompatTextView btnOk;

  @NonNull
  public final AppCompatTextView btnCancel;

  /**
   * Private; the only caller is bind, which has null-checked all ten views before passing them in.
   */
  private DialogDistanceUnitBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowUnit0, @NonNull LinearLayout rowUnit1, @NonNull LinearLayout rowUnit2, @NonNull LinearLayout rowUnit3, @NonNull AppCompatImageView checkUnit0, @NonNull AppCompatImageView checkUnit1, @NonNull AppCompatImageView checkUnit2, @NonNull AppCompatImageView checkUnit3, @NonNull AppCompatTextView btnOk, @NonNull AppCompatTextView btnCancel) {
    this.rootView = rootView;
    this.rowUnit0 = rowUnit0;
    this.rowUnit1 = rowUnit1;
    this.rowUnit2 = rowUnit2;
    this.rowUnit3 = rowUnit3;
    this.checkUnit0 = checkUnit0;
    this.checkUnit1 = checkUnit1;
    this.checkUnit2 = checkUnit2;
    this.checkUnit3 = checkUnit3;
    this.btnOk = btnOk;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDistanceUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve layout attributes against and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDistanceUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, not parent. Attaching,
    // when asked, happens next and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_distance_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDistanceUnitBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so breaking out leaves id on the failed view. For
    // example, with all four rows and checkUnit0 present but checkUnit1 absent, the break happens
    // at checkUnit1 and the message names it. checkUnit2, checkUnit3 and both buttons are then
    // never searched.
    missingId: {
      id = R.id.rowUnit0;
      LinearLayout rowUnit0 = ViewBindings.findChildViewById(rootView, id);
      if (rowUnit0 == null) {
        break missingId;
      }

      id = R.id.rowUnit1;
      LinearLayout rowUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (rowUnit1 == null) {
        break missingId;
      }

      id = R.id.rowUnit2;
      LinearLayout rowUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (rowUnit2 == null) {
        break missingId;
      }

      id = R.id.rowUnit3;
      LinearLayout rowUnit3 = ViewBindings.findChildViewById(rootView, id);
      if (rowUnit3 == null) {
        break missingId;
      }

      id = R.id.checkUnit0;
      AppCompatImageView checkUnit0 = ViewBindings.findChildViewById(rootView, id);
      if (checkUnit0 == null) {
        break missingId;
      }

      id = R.id.checkUnit1;
      AppCompatImageView checkUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (checkUnit1 == null) {
        break missingId;
      }

      id = R.id.checkUnit2;
      AppCompatImageView checkUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (checkUnit2 == null) {
        break missingId;
      }

      id = R.id.checkUnit3;
      AppCompatImageView checkUnit3 = ViewBindings.findChildViewById(rootView, id);
      if (checkUnit3 == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a LinearLayout; any other class throws
      // ClassCastException here.
      return new DialogDistanceUnitBinding((LinearLayout) rootView, rowUnit0, rowUnit1, rowUnit2, rowUnit3, checkUnit0, checkUnit1, checkUnit2, checkUnit3, btnOk, btnCancel);
    }
    // Reached only through a break, so id always names a view that was searched for and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
