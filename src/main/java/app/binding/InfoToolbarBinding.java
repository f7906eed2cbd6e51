/*
 * Wraps an existing Toolbar that must contain the text view btnInfoSkip and the image view
 * ivBackOfInfo. bind checks for both, then stores them with the toolbar through the private
 * constructor. There is no inflate, so the toolbar comes from a hierarchy built elsewhere.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

/**
 * View binding class for the info toolbar.
 */
public final class InfoToolbarBinding implements ViewBinding {
    private final Toolbar rootToolbar;

    @NonNull
    public final AppCompatTextView btnInfoSkip;

    @NonNull
    public final AppCompatImageView ivBackOfInfo;

    /**
     * Same object as the root returned by getRoot.
     */
    @NonNull
    public final Toolbar toolbar;

    private InfoToolbarBinding(@NonNull Toolbar rootToolbar, @NonNull AppCompatTextView btnInfoSkip,
                               @NonNull AppCompatImageView ivBackOfInfo, @NonNull Toolbar toolbar) {
        this.rootToolbar = rootToolbar;
        this.btnInfoSkip = btnInfoSkip;
        this.ivBackOfInfo = ivBackOfInfo;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootToolbar;
    }

    @NonNull
    public static InfoToolbarBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // btnInfoSkip is checked before ivBackOfInfo, so if both are missing the error names
        // btnInfoSkip.
        missingId: {
            id = R.id.btnInfoSkip;
            AppCompatTextView btnInfoSkip = ViewBindings.findChildViewById(rootView, id);
            if (btnInfoSkip == null) {
                break missingId;
            }

            id = R.id.ivBackOfInfo;
            AppCompatImageView ivBackOfInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivBackOfInfo == null) {
                break missingId;
            }

            // Cast only after both lookups pass; a root that is not a Toolbar then throws
            // ClassCastException rather than the missing-view error.
            Toolbar toolbar = (Toolbar) rootView;

            return new InfoToolbarBinding((Toolbar) rootView, btnInfoSkip, ivBackOfInfo, toolbar);
        }
        // id holds whichever lookup failed, turned into its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
