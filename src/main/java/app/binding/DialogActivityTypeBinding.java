/*
 * Wraps one inflated dialog_activity_type view tree so callers reach its six child views through
 * typed final fields. Both inflate overloads end in bind, which looks each child up once, in a
 * fixed order, and either builds the holder or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quaroria.drawroute.R;

/**
 * Holds the views of R.layout.dialog_activity_type: one row per activity type and the two buttons.
 */
public final class DialogActivityTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView type0;

  @NonNull
  public final AppCompatTextView type1;

  @NonNull
  public final AppCompatTextView type2;

  @NonNull
  public final AppCompatTextView type3;

  @NonNull
  public final AppCompatTextView btnSave;

  @NonNull
  public final AppCompatTextView btnCancel;

  /**
   * Private, so every instance comes from bind after all six lookups have returned non-null views.
   */
  private DialogActivityTypeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView type0, @NonNull AppCompatTextView type1, @NonNull AppCompatTextView type2, @NonNull AppCompatTextView type3, @NonNull AppCompatTextView btnSave, @NonNull AppCompatTextView btnCancel) {
    this.rootView = rootView;
    this.type0 = type0;
    this.type1 = type1;
    this.type2 = type2;
    this.type3 = type3;
    this.btnSave = btnSave;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivityTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivityTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the root's layout attributes be resolved against it, while false leaves
    // attaching to the next step. With false, inflate returns the layout's own root rather than
    // parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_activity_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivityTypeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the view that was missing. If
    // type0 and type1 are found but type2 is not, the message names type2 and the later three
    // views are never searched.
    missingId: {
      id = R.id.type0;
      AppCompatTextView type0 = ViewBindings.findChildViewById(rootView, id);
      if (type0 == null) {
        break missingId;
      }

      id = R.id.type1;
      AppCompatTextView type1 = ViewBindings.findChildViewById(rootView, id);
      if (type1 == null) {
        break missingId;
      }

      id = R.id.type2;
      AppCompatTextView type2 = ViewBindings.findChildViewById(rootView, id);
      if (type2 == null) {
        break missingId;
      }

      id = R.id.type3;
      AppCompatTextView type3 = ViewBindings.findChildViewById(rootView, id);
      if (type3 == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new DialogActivityTypeBinding((LinearLayout) rootView, type0, type1, type2, type3, btnSave, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
