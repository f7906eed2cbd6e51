/*
 * Binds the activity_my_route layout: an included empty-state view, an ad area, a
 * CustomRecyclerView list and a selection toolbar, all under a RelativeLayout root. inflate
 * creates the layout and passes it to bind. bind looks up each child in order, wraps the included
 * ones in their own bindings, and throws naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.databinding.LayoutRecyclerEmptyviewBinding;
import com.common.module.view.CustomRecyclerView;
import com.quaroria.drawroute.R;

public final class ActivityMyRouteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Wraps the subtree found under R.id.llIncludeEmptyView.
   */
  @NonNull
  public final LayoutRecyclerEmptyviewBinding emptyViewBinding;

  /**
   * The same object as rootLayout, because bind casts the root view once and passes it for both.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RelativeRootBinding adsBanner;

  /**
   * Found under R.id.rvSaveRoute, so a missing list is reported by that id rather than by this
   * field's name.
   */
  @NonNull
  public final CustomRecyclerView saveRouteList;

  @NonNull
  public final SelectionToolbarBinding toolbarBinding;

  private ActivityMyRouteBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LayoutRecyclerEmptyviewBinding emptyViewBinding,
      @NonNull RelativeLayout rootContainer, @NonNull RelativeRootBinding adsBanner,
      @NonNull CustomRecyclerView saveRouteList, @NonNull SelectionToolbarBinding toolbarBinding) {
    this.rootLayout = rootLayout;
    this.emptyViewBinding = emptyViewBinding;
    this.rootContainer = rootContainer;
    this.adsBanner = adsBanner;
    this.saveRouteList = saveRouteList;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityMyRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * addView runs only when attachToParent is true, which then needs a non-null parent. Otherwise
   * the parent serves only for layout params during inflation.
   */
  @NonNull
  public static ActivityMyRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRouteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.llIncludeEmptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutRecyclerEmptyviewBinding binding_emptyView = LayoutRecyclerEmptyviewBinding.bind(emptyView);

      // An unconditional cast: a root that is not a RelativeLayout throws ClassCastException here,
      // after the empty view has been found and bound.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rlAds;
      View adsBanner = ViewBindings.findChildViewById(rootView, id);
      if (adsBanner == null) {
        break missingId;
      }
      RelativeRootBinding binding_adsBanner = RelativeRootBinding.bind(adsBanner);

      id = R.id.rvSaveRoute;
      CustomRecyclerView saveRouteList = ViewBindings.findChildViewById(rootView, id);
      if (saveRouteList == null) {
        break missingId;
      }

      id = com.module.R.id.tbMain;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // SelectionToolbarBinding.bind takes this view as its own root, so the view must be a
      // Toolbar containing that binding's children. A missing child there throws from inside that
      // call rather than through this method's message.
      SelectionToolbarBinding binding_toolbarBinding = SelectionToolbarBinding.bind(toolbarBinding);

      return new ActivityMyRouteBinding((RelativeLayout) rootView, binding_emptyView, rootContainer,
          binding_adsBanner, saveRouteList, binding_toolbarBinding);
    }
    // id still holds the value from the lookup that broke out, for example R.id.rvSaveRoute if the
    // list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
