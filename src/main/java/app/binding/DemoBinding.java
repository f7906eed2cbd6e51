/*
 * Turns the activity_demo layout into a typed holder. inflate builds the views from the layout
 * resource. bind then looks up the logo image and four text views under the root and passes them,
 * with the root RelativeLayout, to the private constructor. Both inflate overloads end in bind, so
 * an instance exists only once every listed view was found; otherwise bind throws. Callers read
 * the public final fields and use getRoot as the content view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

/**
 * View binding class for activity_demo.
 */
public final class DemoBinding implements ViewBinding {
    /**
     * Top view of the layout, set by a cast in bind and exposed only through getRoot.
     */
    private final RelativeLayout rootLayout;

    @NonNull
    public final AppCompatImageView ivLogo;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvNavigate;

    @NonNull
    public final AppCompatTextView tvSkip;

    private DemoBinding(@NonNull RelativeLayout rootLayout, @NonNull AppCompatImageView ivLogo,
                        @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvName,
                        @NonNull AppCompatTextView tvNavigate, @NonNull AppCompatTextView tvSkip) {
        this.rootLayout = rootLayout;
        this.ivLogo = ivLogo;
        this.tvDescription = tvDescription;
        this.tvName = tvName;
        this.tvNavigate = tvNavigate;
        this.tvSkip = tvSkip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DemoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // attachToParent is passed as false on purpose: with true, LayoutInflater returns parent
        // rather than the inflated root, and bind would then search the wrong view. parent still
        // supplies layout params.
        View root = inflater.inflate(R.layout.activity_demo, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemoBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Checks run in this fixed order and stop at the first absent view, so with both tvName
        // and tvSkip missing the message names only tvName.
        missingId: {
            id = R.id.ivLogo;
            AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvName;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvNavigate;
            AppCompatTextView tvNavigate = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigate == null) {
                break missingId;
            }

            id = R.id.tvSkip;
            AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            return new DemoBinding((RelativeLayout) rootView, ivLogo, tvDescription, tvName,
                    tvNavigate, tvSkip);
        }
        // id still holds the value set just before the failing lookup; getResourceName turns it
        // into the full package:type/entry form, so the message pins down the exact id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
