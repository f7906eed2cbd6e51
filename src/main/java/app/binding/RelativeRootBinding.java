/*
 * Wraps a layout whose only bound view is its RelativeLayout root, exposed both through getRoot
 * and as rootContainer.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding class for a layout that consists of a single RelativeLayout.
 */
public final class RelativeRootBinding implements ViewBinding {
    private final RelativeLayout rootLayout;

    public final RelativeLayout rootContainer;

    private RelativeRootBinding(RelativeLayout rootLayout, RelativeLayout rootContainer) {
        this.rootLayout = rootLayout;
        this.rootContainer = rootContainer;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    public static RelativeRootBinding bind(View view) {
        // Needed because casting null does not throw, so without this check both fields would
        // silently hold null.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        // A view that is not a RelativeLayout throws ClassCastException here.
        RelativeLayout relativeLayout = (RelativeLayout) view;

        return new RelativeRootBinding((RelativeLayout) view, relativeLayout);
    }
}
