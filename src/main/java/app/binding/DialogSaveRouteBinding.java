/*
 * Holds the views of the dialog_save_route layout: an AppCompatEditText for the route name, its
 * label, a top row, and two texts, tvSaveRoute and tvSaveRouteCancel. Either inflate method
 * creates the tree and hands the root to bind, which resolves the five children in a fixed order.
 * A missing view stops binding with a NullPointerException instead of producing a half-filled
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

public final class DialogSaveRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText edtRouteName;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final AppCompatTextView tvRouteName;

  @NonNull
  public final AppCompatTextView tvSaveRoute;

  @NonNull
  public final AppCompatTextView tvSaveRouteCancel;

  private DialogSaveRouteBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatEditText edtRouteName, @NonNull final LinearLayout llTop,
      @NonNull final AppCompatTextView tvRouteName, @NonNull final AppCompatTextView tvSaveRoute,
      @NonNull final AppCompatTextView tvSaveRouteCancel) {
    this.rootView = rootView;
    this.edtRouteName = edtRouteName;
    this.llTop = llTop;
    this.tvRouteName = tvRouteName;
    this.tvSaveRoute = tvSaveRoute;
    this.tvSaveRouteCancel = tvSaveRouteCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveRouteBinding inflate(@NonNull final LayoutInflater inflater) {
    // Single-argument form: inflates with a null parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveRouteBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view while still letting a non-null
    // parent shape the layout params. With attachToParent true, parent must not be null, or
    // addView throws.
    final View root = inflater.inflate(R.layout.dialog_save_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveRouteBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // id is reassigned before every lookup, so when a break fires it still holds the id that
    // failed. If only tvRouteName were absent, the first two lookups pass, id becomes
    // R.id.tvRouteName, and the block exits there.
    missingId: {
      id = R.id.edtRouteName;
      final AppCompatEditText edtRouteName = ViewBindings.findChildViewById(rootView, id);
      if (edtRouteName == null) {
        break missingId;
      }

      id = R.id.llTop;
      final LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tvRouteName;
      final AppCompatTextView tvRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteName == null) {
        break missingId;
      }

      id = R.id.tvSaveRoute;
      final AppCompatTextView tvSaveRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveRoute == null) {
        break missingId;
      }

      id = R.id.tvSaveRouteCancel;
      final AppCompatTextView tvSaveRouteCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveRouteCancel == null) {
        break missingId;
      }

      // All five children were found. The root itself must be a LinearLayout for this cast to
      // succeed.
      return new DialogSaveRouteBinding((LinearLayout) rootView, edtRouteName, llTop, tvRouteName, tvSaveRoute, tvSaveRouteCancel);
    }
    // The exception text ends with the full resource name of the first view that was not found,
    // not its integer id.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
