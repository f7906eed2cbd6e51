/*
 * Binds a toolbar layout whose root is itself a Toolbar holding select-all, back, delete and share
 * icons, a LinearLayout and a title text. It has no inflate methods, so it is built only by bind
 * on an existing view, as ActivityMyRouteBinding.bind does with the view it finds under tbMain.
 * bind checks each child in a fixed order and throws naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

public final class SelectionToolbarBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as the toolbar field, since bind passes the one root
   * view for both.
   */
  @NonNull
  private final Toolbar rootToolbar;

  @NonNull
  public final AppCompatImageView ivAllSelect;

  @NonNull
  public final AppCompatImageView ivBackOfMapSetting;

  @NonNull
  public final AppCompatImageView ivSelectedDelete;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final LinearLayout llEnd;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvMapSetting;

  /**
   * Positional arguments, four of them AppCompatImageView in a row, so the order here must match
   * the call in bind exactly.
   */
  private SelectionToolbarBinding(@NonNull Toolbar rootToolbar,
      @NonNull AppCompatImageView ivAllSelect, @NonNull AppCompatImageView ivBackOfMapSetting,
      @NonNull AppCompatImageView ivSelectedDelete, @NonNull AppCompatImageView ivShare,
      @NonNull LinearLayout llEnd, @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvMapSetting) {
    this.rootToolbar = rootToolbar;
    this.ivAllSelect = ivAllSelect;
    this.ivBackOfMapSetting = ivBackOfMapSetting;
    this.ivSelectedDelete = ivSelectedDelete;
    this.ivShare = ivShare;
    this.llEnd = llEnd;
    this.toolbar = toolbar;
    this.tvMapSetting = tvMapSetting;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootToolbar;
  }

  /**
   * Lookups search the descendants of rootView, never rootView itself. A missing child breaks out
   * with id still set to its value, while a child of the wrong class throws ClassCastException on
   * assignment.
   */
  @NonNull
  public static SelectionToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.ivAllSelect;
      AppCompatImageView ivAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivAllSelect == null) {
        break missingId;
      }

      id = R.id.ivBackOfMapSetting;
      AppCompatImageView ivBackOfMapSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivBackOfMapSetting == null) {
        break missingId;
      }

      id = R.id.ivSelectedDelete;
      AppCompatImageView ivSelectedDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedDelete == null) {
        break missingId;
      }

      id = R.id.ivShare;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llEnd;
      LinearLayout llEnd = ViewBindings.findChildViewById(rootView, id);
      if (llEnd == null) {
        break missingId;
      }

      // The root is cast only after the first five lookups succeed, so a non-Toolbar root fails
      // here rather than at the start.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tvMapSetting;
      AppCompatTextView tvMapSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvMapSetting == null) {
        break missingId;
      }

      // Reached only when all six children were found, so every field of the result is set.
      return new SelectionToolbarBinding((Toolbar) rootView, ivAllSelect, ivBackOfMapSetting,
          ivSelectedDelete, ivShare, llEnd, toolbar, tvMapSetting);
    }
    // getResourceName gives the full name of the last recorded id. For example, a missing ivShare
    // yields its package:id/ivShare name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
