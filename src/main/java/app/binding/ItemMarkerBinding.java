/*
 * Binds the item_marker layout: a LinearLayout root containing one AppCompatImageView,
 * ivMarkerOfPin. The three-argument inflate creates the tree and delegates to bind, which confirms
 * the image view exists and stores it with the root.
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

public final class ItemMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivMarkerOfPin;

  private ItemMarkerBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatImageView ivMarkerOfPin) {
    this.rootView = rootView;
    this.ivMarkerOfPin = ivMarkerOfPin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarkerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflation never attaches by itself; addView does so only when asked. That requires a
    // non-null parent whenever attachToParent is true.
    final View root = inflater.inflate(R.layout.item_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarkerBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // id is set before the search, so a failed lookup leaves R.id.ivMarkerOfPin for the error
    // message below.
    missingId: {
      id = R.id.ivMarkerOfPin;
      final AppCompatImageView ivMarkerOfPin = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkerOfPin == null) {
        break missingId;
      }

      // Succeeds only when the root is a LinearLayout and ivMarkerOfPin was found under it.
      return new ItemMarkerBinding((LinearLayout) rootView, ivMarkerOfPin);
    }
    // getResourceName yields the full package:type/entry name used in the exception.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
