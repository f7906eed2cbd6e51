/*
 * Binds the item_pin_marker_popup layout, whose LinearLayout root holds one view of type
 * CustomRecyclerView, rvPinMarker. The inflate overloads build the tree and pass its root to bind.
 * bind returns a binding only if rvPinMarker is found and otherwise throws with that view's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.quaroria.drawroute.R;

public final class ItemPinMarkerPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRecyclerView rvPinMarker;

  private ItemPinMarkerPopupBinding(@NonNull final LinearLayout rootView,
      @NonNull final CustomRecyclerView rvPinMarker) {
    this.rootView = rootView;
    this.rvPinMarker = rvPinMarker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPinMarkerPopupBinding inflate(@NonNull final LayoutInflater inflater) {
    // Convenience form that uses no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPinMarkerPopupBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot stays false, so a non-null parent only provides layout params. Attaching is
    // done by addView, which fails on a null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_pin_marker_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPinMarkerPopupBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // The lookup's declared type is CustomRecyclerView, so the view found under that id must be of
    // that type.
    missingId: {
      id = R.id.rvPinMarker;
      final CustomRecyclerView rvPinMarker = ViewBindings.findChildViewById(rootView, id);
      if (rvPinMarker == null) {
        break missingId;
      }

      // Reached only if rvPinMarker exists. The root must be a LinearLayout for the cast to hold.
      return new ItemPinMarkerPopupBinding((LinearLayout) rootView, rvPinMarker);
    }
    // The exception message carries the full resource name of rvPinMarker when it is the view that
    // is missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
