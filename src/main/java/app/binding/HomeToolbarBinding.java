/*
 * Wraps a Toolbar that is already part of a view hierarchy. There is no inflate, only bind, which
 * finds four image views under the toolbar and passes them, with the toolbar itself, to the
 * private constructor. A missing child ends bind with a NullPointerException naming its id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

/**
 * View binding class for the home toolbar.
 */
public final class HomeToolbarBinding implements ViewBinding {
    private final Toolbar rootToolbar;

    @NonNull
    public final AppCompatImageView ivInApp;

    @NonNull
    public final AppCompatImageView ivInfo;

    @NonNull
    public final AppCompatImageView ivRateHome;

    /**
     * Same object as getRoot's result; bind fills both from one cast of rootView.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Bound as an AppCompatImageView, so the view with this id must be an image view or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatImageView tvToolbarTitle;

    private HomeToolbarBinding(@NonNull Toolbar rootToolbar, @NonNull AppCompatImageView ivInApp,
                               @NonNull AppCompatImageView ivInfo, @NonNull AppCompatImageView ivRateHome,
                               @NonNull Toolbar toolbar, @NonNull AppCompatImageView tvToolbarTitle) {
        this.rootToolbar = rootToolbar;
        this.ivInApp = ivInApp;
        this.ivInfo = ivInfo;
        this.ivRateHome = ivRateHome;
        this.toolbar = toolbar;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootToolbar;
    }

    @NonNull
    public static HomeToolbarBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.ivInApp;
            AppCompatImageView ivInApp = ViewBindings.findChildViewById(rootView, id);
            if (ivInApp == null) {
                break missingId;
            }

            id = R.id.ivInfo;
            AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivInfo == null) {
                break missingId;
            }

            id = R.id.ivRateHome;
            AppCompatImageView ivRateHome = ViewBindings.findChildViewById(rootView, id);
            if (ivRateHome == null) {
                break missingId;
            }

            // This cast runs after the first three image-view lookups, so a root that is not a
            // Toolbar throws ClassCastException only if those views were found.
            Toolbar toolbar = (Toolbar) rootView;

            // This id is read from com.module.R instead of this package's R. It is the last check,
            // so a missing title view is reported only when everything before it passed.
            id = com.module.R.id.tvToolbarTitle;
            AppCompatImageView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            return new HomeToolbarBinding((Toolbar) rootView, ivInApp, ivInfo, ivRateHome, toolbar,
                    tvToolbarTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
