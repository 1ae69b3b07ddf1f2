/*
 * Collects typed references for the drawing screen. A FrameLayout root holds the custom
 * SketchpadView canvas, pen and eraser radio buttons in a group, brush, color, undo and five tool
 * images, save, clear, share and close buttons, an actions layout and a title. inflate builds the
 * view tree and bind looks up all twenty children in a fixed order. The first missing child aborts
 * the bind with its resource name, and a root that is not a FrameLayout fails the final cast.
 * Callers read the public final fields; the binding holds no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

public final class SketchpadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageBrush;

  @NonNull
  public final ImageView imageColor;

  @NonNull
  public final ImageView imageEraser;

  @NonNull
  public final ImageView imagePen;

  /**
   * imageTool1 through imageTool5 come from the separate ids image_tool1 to image_tool5, and each
   * one is required.
   */
  @NonNull
  public final ImageView imageTool1;

  @NonNull
  public final ImageView imageTool2;

  @NonNull
  public final ImageView imageTool3;

  @NonNull
  public final ImageView imageTool4;

  @NonNull
  public final ImageView imageTool5;

  @NonNull
  public final ImageView imageUndo;

  @NonNull
  public final RadioButton radioEraser;

  @NonNull
  public final RadioButton radioPen;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final SketchpadView sketchpad;

  /**
   * These four are declared together but resolved from four separate ids in bind.
   */
  @NonNull
  public final Button buttonSave,buttonClear, buttonShare,buttonClose;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final TextView textTitle;

  /**
   * Parameter order (brush, eraser, pen, color, ...) differs from field order and must match the
   * call in bind exactly. With ten ImageView and four Button parameters, swapping two arguments
   * compiles and silently wires a field to the wrong view. For example, exchanging the second and
   * third arguments would make imageEraser point at the pen image.
   */
  private SketchpadBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageBrush,
      @NonNull ImageView imageEraser, @NonNull ImageView imagePen, @NonNull ImageView imageColor,
      @NonNull RadioButton radioPen, @NonNull RadioButton radioEraser,
      @NonNull RadioGroup radioGroup, @NonNull SketchpadView sketchpad,
      @NonNull ImageView imageUndo, @NonNull Button buttonSave, @NonNull LinearLayout layoutActions,
                           @NonNull Button buttonClear, @NonNull Button buttonShare, @NonNull Button buttonClose,
      @NonNull TextView textTitle, @NonNull ImageView imageTool1, @NonNull ImageView imageTool2,
      @NonNull ImageView imageTool3, @NonNull ImageView imageTool4,
      @NonNull ImageView imageTool5) {
    this.rootView = rootView;
    this.imageBrush = imageBrush;
    this.imageEraser = imageEraser;
    this.imagePen = imagePen;
    this.imageColor = imageColor;
    this.radioPen = radioPen;
    this.radioEraser = radioEraser;
    this.radioGroup = radioGroup;
    this.sketchpad = sketchpad;
    this.imageUndo = imageUndo;
    this.buttonSave = buttonSave;
      this.layoutActions = layoutActions;
    this.buttonClear = buttonClear;
    this.buttonShare = buttonShare;
    this.buttonClose = buttonClose;
    this.textTitle = textTitle;
    this.imageTool1 = imageTool1;
    this.imageTool2 = imageTool2;
    this.imageTool3 = imageTool3;
    this.imageTool4 = imageTool4;
    this.imageTool5 = imageTool5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SketchpadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SketchpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching goes through addView, so a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.sketchpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SketchpadBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookup order decides which id is reported when several are missing: image_brush is checked
    // first and image_tool5 last.
    missingId: {
      id = R.id.image_brush;
      ImageView imageBrush = ViewBindings.findChildViewById(rootView, id);
      if (imageBrush == null) {
        break missingId;
      }

      id = R.id.image_eraser;
      ImageView imageEraser = ViewBindings.findChildViewById(rootView, id);
      if (imageEraser == null) {
        break missingId;
      }

      id = R.id.image_pen;
      ImageView imagePen = ViewBindings.findChildViewById(rootView, id);
      if (imagePen == null) {
        break missingId;
      }

      id = R.id.image_color;
      ImageView imageColor = ViewBindings.findChildViewById(rootView, id);
      if (imageColor == null) {
        break missingId;
      }

      id = R.id.radio_pen;
      RadioButton radioPen = ViewBindings.findChildViewById(rootView, id);
      if (radioPen == null) {
        break missingId;
      }

      id = R.id.radio_eraser;
      RadioButton radioEraser = ViewBindings.findChildViewById(rootView, id);
      if (radioEraser == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.sketchpad;
      // findChildViewById returns whatever view has this id, so if that element is not a
      // SketchpadView the implicit cast throws ClassCastException instead of the missing-view
      // error.
      SketchpadView sketchpad = ViewBindings.findChildViewById(rootView, id);
      if (sketchpad == null) {
        break missingId;
      }

      id = R.id.image_undo;
      ImageView imageUndo = ViewBindings.findChildViewById(rootView, id);
      if (imageUndo == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      // layout_actions is checked between button_save and button_clear, which matches its argument
      // position in the constructor.
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.button_clear;
        Button buttonClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_share;
      Button buttonShare = ViewBindings.findChildViewById(rootView, id);
        if (buttonShare == null) {
            break missingId;
        }

      id = R.id.button_close;
        Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.image_tool1;
      ImageView imageTool1 = ViewBindings.findChildViewById(rootView, id);
      if (imageTool1 == null) {
        break missingId;
      }

      id = R.id.image_tool2;
      ImageView imageTool2 = ViewBindings.findChildViewById(rootView, id);
      if (imageTool2 == null) {
        break missingId;
      }

      id = R.id.image_tool3;
      ImageView imageTool3 = ViewBindings.findChildViewById(rootView, id);
      if (imageTool3 == null) {
        break missingId;
      }

      id = R.id.image_tool4;
      ImageView imageTool4 = ViewBindings.findChildViewById(rootView, id);
      if (imageTool4 == null) {
        break missingId;
      }

      id = R.id.image_tool5;
      ImageView imageTool5 = ViewBindings.findChildViewById(rootView, id);
      if (imageTool5 == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the field order; the FrameLayout cast on the
      // root runs only after all twenty lookups succeed.
      return new SketchpadBinding((FrameLayout) rootView, imageBrush, imageEraser, imagePen,
          imageColor, radioPen, radioEraser, radioGroup, sketchpad, imageUndo, buttonSave, layoutActions,
              buttonClear, buttonShare, buttonClose,textTitle, imageTool1, imageTool2, imageTool3, imageTool4,
          imageTool5);
    }
    // Example: if only image_tool3 is missing, the first fifteen lookups and the lookups for
    // image_tool1 and image_tool2 pass. id stays R.id.image_tool3 and the message ends with a name
    // such as package:id/image_tool3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
