/*
 * Wraps the dialog_save_at_exit layout so callers can reach its title, description, discard and
 * save-at-exit texts and its top row as final fields without searching for them again. Both
 * inflate methods build the view tree and pass its root to bind. bind looks up each child and
 * either returns a fully filled binding or throws, so no field is ever left null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

public final class DialogSaveAtExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final AppCompatTextView tvDiscard;

  @NonNull
  public final AppCompatTextView tvExitDescription;

  @NonNull
  public final AppCompatTextView tvSaveAtExit;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogSaveAtExitBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout llTop, @NonNull final AppCompatTextView tvDiscard,
      @NonNull final AppCompatTextView tvExitDescription,
      @NonNull final AppCompatTextView tvSaveAtExit, @NonNull final AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.llTop = llTop;
    this.tvDiscard = tvDiscard;
    this.tvExitDescription = tvExitDescription;
    this.tvSaveAtExit = tvSaveAtExit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveAtExitBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveAtExitBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params during
    // inflation. Attaching is done by addView below, which needs a non-null parent whenever
    // attachToParent is true.
    final View root = inflater.inflate(R.layout.dialog_save_at_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveAtExitBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing view
    // in this order. For example, if llTop is found but tvDiscard is not, the block exits with id
    // equal to R.id.tvDiscard, and nothing after it is searched.
    missingId: {
      id = R.id.llTop;
      final LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tvDiscard;
      final AppCompatTextView tvDiscard = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscard == null) {
        break missingId;
      }

      id = R.id.tvExitDescription;
      final AppCompatTextView tvExitDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvExitDescription == null) {
        break missingId;
      }

      id = R.id.tvSaveAtExit;
      final AppCompatTextView tvSaveAtExit = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAtExit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      final AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the layout's root to be a
      // LinearLayout; any other type throws ClassCastException.
      return new DialogSaveAtExitBinding((LinearLayout) rootView, llTop, tvDiscard, tvExitDescription, tvSaveAtExit, tvTitle);
    }
    // Turns the numeric id into its full resource name (package:type/entry), so the message says
    // which view is missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
