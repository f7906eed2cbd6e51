/*
 * Wraps an existing Toolbar holding an edit text and two image views. bind looks up each one under
 * the toolbar, then passes them with the toolbar to the private constructor. DrawRouteBinding
 * calls bind on its included toolbar, so an exception thrown here also aborts that outer bind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

/**
 * View binding class for the search toolbar.
 */
public final class SearchToolbarBinding implements ViewBinding {
    private final Toolbar rootToolbar;

    @NonNull
    public final AppCompatEditText edtSearch;

    @NonNull
    public final AppCompatImageView ivBackOfDrawRoute;

    @NonNull
    public final AppCompatImageView ivMapLayers;

    /**
     * Same object as rootToolbar; both come from one cast of rootView.
     */
    @NonNull
    public final Toolbar toolbar;

    private SearchToolbarBinding(@NonNull Toolbar rootToolbar, @NonNull AppCompatEditText edtSearch,
                                 @NonNull AppCompatImageView ivBackOfDrawRoute,
                                 @NonNull AppCompatImageView ivMapLayers, @NonNull Toolbar toolbar) {
        this.rootToolbar = rootToolbar;
        this.edtSearch = edtSearch;
        this.ivBackOfDrawRoute = ivBackOfDrawRoute;
        this.ivMapLayers = ivMapLayers;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootToolbar;
    }

    @NonNull
    public static SearchToolbarBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Checks go edtSearch, ivBackOfDrawRoute, ivMapLayers, and the first absent one is
        // reported.
        missingId: {
            id = R.id.edtSearch;
            // A view with this id that is not an AppCompatEditText throws ClassCastException on
            // assignment instead of breaking out.
            AppCompatEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
            if (edtSearch == null) {
                break missingId;
            }

            id = R.id.ivBackOfDrawRoute;
            AppCompatImageView ivBackOfDrawRoute = ViewBindings.findChildViewById(rootView, id);
            if (ivBackOfDrawRoute == null) {
                break missingId;
            }

            id = R.id.ivMapLayers;
            AppCompatImageView ivMapLayers = ViewBindings.findChildViewById(rootView, id);
            if (ivMapLayers == null) {
                break missingId;
            }

            // The toolbar is the root itself, so it is cast rather than searched for; the child
            // search never examines rootView.
            Toolbar toolbar = (Toolbar) rootView;

            return new SearchToolbarBinding((Toolbar) rootView, edtSearch, ivBackOfDrawRoute,
                    ivMapLayers, toolbar);
        }
        // Resolves the failing id to its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
