/*
 * Wraps the activity_exit layout, whose root is a ConstraintLayout holding an image view, a
 * LinearLayout and three text views. inflate builds the views and passes the root to bind. bind
 * finds each child in order and builds the binding through the private constructor. A missing
 * child ends bind with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

/**
 * View binding class for activity_exit.
 */
public final class ExitBinding implements ViewBinding {
    /**
     * Same object as containerLayout; bind passes rootView for both.
     */
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView ivExit;

    @NonNull
    public final LinearLayout llBg;

    /**
     * Not found by id but taken from the root by a cast in bind, since the child search never
     * looks at the root itself.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final AppCompatTextView tvExitScreenCancel;

    @NonNull
    public final AppCompatTextView tvExitScreenDescription;

    @NonNull
    public final AppCompatTextView tvExitScreenExit;

    private ExitBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView ivExit,
                        @NonNull LinearLayout llBg, @NonNull ConstraintLayout containerLayout,
                        @NonNull AppCompatTextView tvExitScreenCancel,
                        @NonNull AppCompatTextView tvExitScreenDescription,
                        @NonNull AppCompatTextView tvExitScreenExit) {
        this.rootLayout = rootLayout;
        this.ivExit = ivExit;
        this.llBg = llBg;
        this.containerLayout = containerLayout;
        this.tvExitScreenCancel = tvExitScreenCancel;
        this.tvExitScreenDescription = tvExitScreenDescription;
        this.tvExitScreenExit = tvExitScreenExit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ExitBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to take layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // false keeps the return value the layout's own root, which bind needs; attaching happens
        // below so that LayoutInflater does not hand back parent instead.
        View root = inflater.inflate(R.layout.activity_exit, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExitBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Lookups run top to bottom and the first absent view wins, e.g. with llBg and
        // tvExitScreenExit both gone, the message names llBg.
        missingId: {
            id = R.id.ivExit;
            AppCompatImageView ivExit = ViewBindings.findChildViewById(rootView, id);
            if (ivExit == null) {
                break missingId;
            }

            id = R.id.llBg;
            LinearLayout llBg = ViewBindings.findChildViewById(rootView, id);
            if (llBg == null) {
                break missingId;
            }

            // The cast runs after ivExit and llBg are found but before the text views, so a root
            // that is not a ConstraintLayout throws ClassCastException only once the first two
            // lookups pass.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            id = R.id.tvExitScreenCancel;
            AppCompatTextView tvExitScreenCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvExitScreenCancel == null) {
                break missingId;
            }

            id = R.id.tvExitScreenDescription;
            AppCompatTextView tvExitScreenDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvExitScreenDescription == null) {
                break missingId;
            }

            id = R.id.tvExitScreenExit;
            AppCompatTextView tvExitScreenExit = ViewBindings.findChildViewById(rootView, id);
            if (tvExitScreenExit == null) {
                break missingId;
            }

            return new ExitBinding((ConstraintLayout) rootView, ivExit, llBg, containerLayout,
                    tvExitScreenCancel, tvExitScreenDescription, tvExitScreenExit);
        }
        // id holds the value of the lookup that failed; getResourceName gives its full
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
