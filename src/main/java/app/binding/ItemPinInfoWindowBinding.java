/*
 * Binds the item_pin_info_window layout, a LinearLayout root holding two AppCompatImageViews,
 * ivDeletePin and ivEditPin. Both inflate methods end in bind, which looks up the delete view
 * first and then the edit view. It returns a binding only when both exist and otherwise throws,
 * naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

public final class ItemPinInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivDeletePin;

  @NonNull
  public final AppCompatImageView ivEditPin;

  private ItemPinInfoWindowBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatImageView ivDeletePin,
      @NonNull final AppCompatImageView ivEditPin) {
    this.rootView = rootView;
    this.ivDeletePin = ivDeletePin;
    this.ivEditPin = ivEditPin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPinInfoWindowBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPinInfoWindowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand means the parent, if any, only
    // shapes layout params during inflation. attachToParent true needs a non-null parent for
    // addView.
    final View root = inflater.inflate(R.layout.item_pin_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPinInfoWindowBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Order matters for the error: if both image views were absent, id would still hold
    // R.id.ivDeletePin, because the first break ends the block before ivEditPin is searched.
    missingId: {
      id = R.id.ivDeletePin;
      final AppCompatImageView ivDeletePin = ViewBindings.findChildViewById(rootView, id);
      if (ivDeletePin == null) {
        break missingId;
      }

      id = R.id.ivEditPin;
      final AppCompatImageView ivEditPin = ViewBindings.findChildViewById(rootView, id);
      if (ivEditPin == null) {
        break missingId;
      }

      // Both children were found. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ItemPinInfoWindowBinding((LinearLayout) rootView, ivDeletePin, ivEditPin);
    }
    // Reports the missing view by its resource name rather than its integer id.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
