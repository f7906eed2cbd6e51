/*
 * Wraps one inflated dialog_color_picker view tree, turning a ColorPicker, a HueSlider, a hex text
 * view, a preview view and two buttons into typed final fields. The inflate overloads produce the
 * tree, and bind resolves the six children in declaration order. It builds the holder only if
 * every child is found and otherwise throws with the first missing id.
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
import com.quaroria.drawroute.colorpicker.ColorPicker;
import com.quaroria.drawroute.colorpicker.HueSlider;

/**
 * Holds the views of R.layout.dialog_color_picker.
 */
public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorPicker colorPicker;

  @NonNull
  public final HueSlider hueSlider;

  @NonNull
  public final AppCompatTextView tvHex;

  /**
   * Typed as plain View, so any view class with the viewPreview id satisfies bind. The views
   * behind the other fields must match their declared classes.
   */
  @NonNull
  public final View viewPreview;

  @NonNull
  public final AppCompatTextView btnOk;

  @NonNull
  public final AppCompatTextView btnCancel;

  private DialogColorPickerBinding(@NonNull LinearLayout rootView, @NonNull ColorPicker colorPicker, @NonNull HueSlider hueSlider, @NonNull AppCompatTextView tvHex, @NonNull View viewPreview, @NonNull AppCompatTextView btnOk, @NonNull AppCompatTextView btnCancel) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.hueSlider = hueSlider;
    this.tvHex = tvHex;
    this.viewPreview = viewPreview;
    this.btnOk = btnOk;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's own root rather than
    // parent. The cast in bind needs that root.
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // A missing child exits the block with id holding its id. For example, a layout with
    // colorPicker and hueSlider but no tvHex fails naming tvHex before viewPreview is searched.
    missingId: {
      id = R.id.colorPicker;
      ColorPicker colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.hueSlider;
      HueSlider hueSlider = ViewBindings.findChildViewById(rootView, id);
      if (hueSlider == null) {
        break missingId;
      }

      id = R.id.tvHex;
      AppCompatTextView tvHex = ViewBindings.findChildViewById(rootView, id);
      if (tvHex == null) {
        break missingId;
      }

      id = R.id.viewPreview;
      View viewPreview = ViewBindings.findChildViewById(rootView, id);
      if (viewPreview == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top-level view is not a
      // LinearLayout.
      return new DialogColorPickerBinding((LinearLayout) rootView, colorPicker, hueSlider, tvHex, viewPreview, btnOk, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
