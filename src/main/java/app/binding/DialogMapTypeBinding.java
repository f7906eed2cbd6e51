/*
 * Wraps one inflated dialog_map_type view tree, turning three row layouts, three check images, a
 * save text view and a cancel button into typed final fields. The inflate overloads build the tree
 * and hand its root to bind. bind looks up all eight children in a fixed order and returns the
 * holder only when each is found. A missing child ends the search at once, and bind throws with
 * that child's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quaroria.drawroute.R;

/**
 * Holds the views of R.layout.dialog_map_type: one row per map type with its check mark.
 */
public final class DialogMapTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mapTypeNormal;

  @NonNull
  public final LinearLayout mapTypeSatellite;

  @NonNull
  public final LinearLayout mapTypeTerrain;

  @NonNull
  public final AppCompatImageView checkNormal;

  @NonNull
  public final AppCompatImageView checkSatellite;

  @NonNull
  public final AppCompatImageView checkTerrain;

  /**
   * The save control here is named tvSave, while the activity-type and add-pin holders call theirs
   * btnSave, so callers must use this name.
   */
  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final AppCompatTextView btnCancel;

  /**
   * Private; bind is its only caller and passes eight views it has already null-checked.
   */
  private DialogMapTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mapTypeNormal, @NonNull LinearLayout mapTypeSatellite, @NonNull LinearLayout mapTypeTerrain, @NonNull AppCompatImageView checkNormal, @NonNull AppCompatImageView checkSatellite, @NonNull AppCompatImageView checkTerrain, @NonNull AppCompatTextView tvSave, @NonNull AppCompatTextView btnCancel) {
    this.rootView = rootView;
    this.mapTypeNormal = mapTypeNormal;
    this.mapTypeSatellite = mapTypeSatellite;
    this.mapTypeTerrain = mapTypeTerrain;
    this.checkNormal = checkNormal;
    this.checkSatellite = checkSatellite;
    this.checkTerrain = checkTerrain;
    this.tvSave = tvSave;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMapTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMapTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root rather than parent, which the
    // LinearLayout cast in bind needs. Attaching follows only on request.
    View root = inflater.inflate(R.layout.dialog_map_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMapTypeBinding bind(@NonNull View rootView) {
    int id;
    // Rows are searched before check images, then tvSave and btnCancel. For example, if
    // mapTypeTerrain is missing, id holds R.id.mapTypeTerrain at the break and the message names
    // it. The three check images and both buttons are then never looked up.
    missingId: {
      id = R.id.mapTypeNormal;
      LinearLayout mapTypeNormal = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeNormal == null) {
        break missingId;
      }

      id = R.id.mapTypeSatellite;
      LinearLayout mapTypeSatellite = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeSatellite == null) {
        break missingId;
      }

      id = R.id.mapTypeTerrain;
      LinearLayout mapTypeTerrain = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeTerrain == null) {
        break missingId;
      }

      id = R.id.checkNormal;
      AppCompatImageView checkNormal = ViewBindings.findChildViewById(rootView, id);
      if (checkNormal == null) {
        break missingId;
      }

      id = R.id.checkSatellite;
      AppCompatImageView checkSatellite = ViewBindings.findChildViewById(rootView, id);
      if (checkSatellite == null) {
        break missingId;
      }

      id = R.id.checkTerrain;
      AppCompatImageView checkTerrain = ViewBindings.findChildViewById(rootView, id);
      if (checkTerrain == null) {
        break missingId;
      }

      id = R.id.tvSave;
      AppCompatTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // A top-level view other than LinearLayout throws ClassCastException on this cast.
      return new DialogMapTypeBinding((LinearLayout) rootView, mapTypeNormal, mapTypeSatellite, mapTypeTerrain, checkNormal, checkSatellite, checkTerrain, tvSave, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
