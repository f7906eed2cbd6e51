/*
 * Binds the empty-view layout. bind finds its one required child, the LinearLayout
 * llEmptyViewMain, and wraps it together with the FrameLayout root. There is no inflate method, so
 * the caller passes a view that already exists, such as an included layout. A missing child throws
 * a NullPointerException that names its id.
 */
package com.common.module.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.common.module.R;

/**
 * Holds the empty view included beside a CustomRecyclerView.
 */
public final class LayoutRecyclerEmptyviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llEmptyViewMain;

  private LayoutRecyclerEmptyviewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llEmptyViewMain) {
    this.rootView = rootView;
    this.llEmptyViewMain = llEmptyViewMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerEmptyviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llEmptyViewMain;
      LinearLayout llEmptyViewMain = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyViewMain == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new LayoutRecyclerEmptyviewBinding((FrameLayout) rootView, llEmptyViewMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
