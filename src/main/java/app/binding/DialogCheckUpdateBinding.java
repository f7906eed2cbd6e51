/*
 * Wraps one inflated dialog_check_update view tree with typed fields for its update and cancel
 * buttons. The inflate overloads create the tree, and bind looks up both buttons, returning the
 * holder only when both exist and otherwise throwing.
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
 * Holds the views of R.layout.dialog_check_update.
 */
public final class DialogCheckUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnUpdate;

  @NonNull
  public final AppCompatTextView btnCancel;

  private DialogCheckUpdateBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView btnUpdate, @NonNull AppCompatTextView btnCancel) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached from any parent, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_check_update, parent, false);
    if (attachToParent) {
      // Only reached when the caller asks to attach, so parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckUpdateBinding bind(@NonNull View rootView) {
    int id;
    // btnUpdate is looked up before btnCancel, so if both are missing the exception names
    // btnUpdate. The id variable carries whichever lookup failed out of the block.
    missingId: {
      id = R.id.btnUpdate;
      AppCompatTextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new DialogCheckUpdateBinding((LinearLayout) rootView, btnUpdate, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
