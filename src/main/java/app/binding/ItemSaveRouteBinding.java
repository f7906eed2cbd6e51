/*
 * Binds the item_save_route layout, whose ConstraintLayout root holds three AppCompatImageViews, a
 * RelativeLayout and three AppCompatTextViews. Only the three-argument inflate exists; it builds
 * the tree and passes its root to bind. bind treats the root itself as the layout field, looks up
 * seven children in a fixed order, and returns a fully filled binding or throws naming the first
 * child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

public final class ItemSaveRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivSaveMap;

  @NonNull
  public final AppCompatImageView ivSelection;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvDistanceSaveRoute;

  @NonNull
  public final AppCompatTextView tvSaveRouteName;

  private ItemSaveRouteBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout layout, @NonNull final AppCompatImageView ivMenu,
      @NonNull final AppCompatImageView ivSaveMap, @NonNull final AppCompatImageView ivSelection,
      @NonNull final RelativeLayout rlBottom, @NonNull final AppCompatTextView tvDistance,
      @NonNull final AppCompatTextView tvDistanceSaveRoute,
      @NonNull final AppCompatTextView tvSaveRouteName) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivMenu = ivMenu;
    this.ivSaveMap = ivSaveMap;
    this.ivSelection = ivSelection;
    this.rlBottom = rlBottom;
    this.tvDistance = tvDistance;
    this.tvDistanceSaveRoute = tvDistanceSaveRoute;
    this.tvSaveRouteName = tvSaveRouteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSaveRouteBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflation never attaches; addView does so only when attachToParent is true, which then needs
    // a non-null parent. Without a parent the root gets no parent-derived layout params.
    final View root = inflater.inflate(R.layout.item_save_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSaveRouteBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // No id has been assigned when the root is cast. Java still accepts this because every break
    // happens after an id is stored, so the error path always reads an assigned value.
    missingId: {
      // The cast needs no lookup and cannot fail the missing-view check. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any child is searched.
      final ConstraintLayout layout = (ConstraintLayout) rootView;

      // The seven lookups run in field order. The first null one sets the reported id; if ivMenu
      // and ivSelection were both missing, only R.id.ivMenu would be named.
      id = R.id.ivMenu;
      final AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivSaveMap;
      final AppCompatImageView ivSaveMap = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveMap == null) {
        break missingId;
      }

      id = R.id.ivSelection;
      final AppCompatImageView ivSelection = ViewBindings.findChildViewById(rootView, id);
      if (ivSelection == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      final RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      final AppCompatTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvDistanceSaveRoute;
      final AppCompatTextView tvDistanceSaveRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceSaveRoute == null) {
        break missingId;
      }

      id = R.id.tvSaveRouteName;
      final AppCompatTextView tvSaveRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveRouteName == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, so rootView and layout hold
      // the same reference.
      return new ItemSaveRouteBinding((ConstraintLayout) rootView, layout, ivMenu, ivSaveMap,
          ivSelection, rlBottom, tvDistance, tvDistanceSaveRoute, tvSaveRouteName);
    }
    // Resolves the failing id to its resource name for the exception text.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
