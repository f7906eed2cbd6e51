/*
 * Binds the item_saved_route_popup layout, a LinearLayout root with four LinearLayout children:
 * llDeleteRoute, llEditMap, llExportGpx and llShareSavedRoute. The root is also exposed as llRoot.
 * Both inflate methods end in bind, which looks up the four children in that order, takes llRoot
 * from the root itself, and either returns a complete binding or throws for the first child not
 * found.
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

import com.quaroria.drawroute.R;

public final class ItemSavedRoutePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDeleteRoute;

  @NonNull
  public final LinearLayout llEditMap;

  @NonNull
  public final LinearLayout llExportGpx;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout llShareSavedRoute;

  private ItemSavedRoutePopupBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout llDeleteRoute, @NonNull final LinearLayout llEditMap,
      @NonNull final LinearLayout llExportGpx, @NonNull final LinearLayout llRoot,
      @NonNull final LinearLayout llShareSavedRoute) {
    this.rootView = rootView;
    this.llDeleteRoute = llDeleteRoute;
    this.llEditMap = llEditMap;
    this.llExportGpx = llExportGpx;
    this.llRoot = llRoot;
    this.llShareSavedRoute = llShareSavedRoute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavedRoutePopupBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSavedRoutePopupBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent, if given, only shapes layout params here. addView attaches afterwards and needs
    // a non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_saved_route_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavedRoutePopupBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Every lookup records its id first. For example, if llEditMap is missing, the block exits
    // with id equal to R.id.llEditMap, and llExportGpx and llShareSavedRoute are never searched.
    missingId: {
      id = R.id.llDeleteRoute;
      final LinearLayout llDeleteRoute = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteRoute == null) {
        break missingId;
      }

      id = R.id.llEditMap;
      final LinearLayout llEditMap = ViewBindings.findChildViewById(rootView, id);
      if (llEditMap == null) {
        break missingId;
      }

      id = R.id.llExportGpx;
      final LinearLayout llExportGpx = ViewBindings.findChildViewById(rootView, id);
      if (llExportGpx == null) {
        break missingId;
      }

      // Placed between lookups but does no search and never sets id. It only casts the root, which
      // must be a LinearLayout.
      final LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.llShareSavedRoute;
      final LinearLayout llShareSavedRoute = ViewBindings.findChildViewById(rootView, id);
      if (llShareSavedRoute == null) {
        break missingId;
      }

      // rootView and llRoot receive the same reference, so both fields point at the inflated root.
      return new ItemSavedRoutePopupBinding((LinearLayout) rootView, llDeleteRoute, llEditMap,
          llExportGpx, llRoot, llShareSavedRoute);
    }
    // The message names the missing child by its full resource name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
