/*
 * Wraps one inflated dialog_add_pin view tree, exposing the pin image, the two text fields and the
 * two buttons as typed final fields. Either inflate overload inflates the layout and hands the
 * root to bind, which finds all five children in order and throws if any is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quaroria.drawroute.R;

/**
 * Holds the views of R.layout.dialog_add_pin, used to add and to edit a pin.
 */
public final class DialogAddPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivPin;

  @NonNull
  public final AppCompatEditText etTitle;

  @NonNull
  public final AppCompatEditText etDescription;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnSave;

  private DialogAddPinBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivPin, @NonNull AppCompatEditText etTitle, @NonNull AppCompatEditText etDescription, @NonNull AppCompatTextView btnCancel, @NonNull AppCompatTextView btnSave) {
    this.rootView = rootView;
    this.ivPin = ivPin;
    this.etTitle = etTitle;
    this.etDescription = etDescription;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddPinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here; attaching happens below only when asked, and then parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddPinBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns the first null lookup into a jump to the error path, with id still
    // holding that view's id. For example, a layout lacking etDescription fails naming
    // etDescription, and btnCancel and btnSave are never looked up.
    missingId: {
      id = R.id.ivPin;
      AppCompatImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.etTitle;
      AppCompatEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.etDescription;
      AppCompatEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      return new DialogAddPinBinding((LinearLayout) rootView, ivPin, etTitle, etDescription, btnCancel, btnSave);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception text
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
