/*
 * Binds the single_sketchpad_tool layout: a FrameLayout root with image buttons, a pen and an
 * eraser radio button, two radio groups, two SketchpadView surfaces and several image views. bind
 * resolves all fourteen children in field order and throws NullPointerException at the first one
 * missing, so an instance always has every field set. inflate and bind are the only ways to get an
 * instance, since the constructor is private.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SketchpadToolBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView doneBtn;

  @NonNull
  public final ImageView ivLineColor2;

  /**
   * penBtn and eraserBtn are looked up directly from the root, not through either RadioGroup, so
   * bind does not check which group holds them.
   */
  @NonNull
  public final RadioButton penBtn;

  @NonNull
  public final RadioButton eraserBtn;

  @NonNull
  public final RadioGroup optionRadioGroup;

  /**
   * There are two SketchpadView fields, sketchpadView and sketchpad, bound from different IDs.
   * They are separate view instances, so code using them must pick the right one.
   */
  @NonNull
  public final SketchpadView sketchpadView;

  /**
   * tvBack, tvDrawBack and tvDrawGo are ImageViews despite the tv prefix; treating them as
   * TextView would fail.
   */
  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final ImageView tvDrawBack;

  @NonNull
  public final ImageView tvDrawGo;

  @NonNull
  public final SketchpadView sketchpad;

  @NonNull
  public final ImageView imageView3;

  /**
   * imageView6 is typed as plain View, and its lookup accepts any view class, so ImageView methods
   * need an explicit cast.
   */
  @NonNull
  public final View imageView6;

  @NonNull
  public final RadioGroup modeRadioGroup;

  private SketchpadToolBinding(@NonNull FrameLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView doneBtn, @NonNull ImageView ivLineColor2, @NonNull RadioButton penBtn,
      @NonNull RadioButton eraserBtn, @NonNull RadioGroup optionRadioGroup,
      @NonNull SketchpadView sketchpadView, @NonNull ImageView tvBack, @NonNull ImageView tvDrawBack,
      @NonNull ImageView tvDrawGo, @NonNull SketchpadView sketchpad, @NonNull ImageView imageView3,
      @NonNull View imageView6, @NonNull RadioGroup modeRadioGroup) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.doneBtn = doneBtn;
    this.ivLineColor2 = ivLineColor2;
    this.penBtn = penBtn;
    this.eraserBtn = eraserBtn;
    this.optionRadioGroup = optionRadioGroup;
    this.sketchpadView = sketchpadView;
    this.tvBack = tvBack;
    this.tvDrawBack = tvDrawBack;
    this.tvDrawGo = tvDrawGo;
    this.sketchpad = sketchpad;
    this.imageView3 = imageView3;
    this.imageView6 = imageView6;
    this.modeRadioGroup = modeRadioGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SketchpadToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SketchpadToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource inflated is single_sketchpad_tool, not a name matching the class. Renaming the
    // layout file means changing this reference.
    View root = inflater.inflate(R.layout.single_sketchpad_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SketchpadToolBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.doneBtn;
      ImageView doneBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      // The field ivLineColor2 maps to resource ID iv_line_color2; a failure message shows that
      // resource name.
      id = R.id.iv_line_color2;
      ImageView ivLineColor2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLineColor2 == null) {
        break missingId;
      }

      id = R.id.penBtn;
      RadioButton penBtn = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (penBtn == null) {
        break missingId;
      }

      id = R.id.eraserBtn;
      RadioButton eraserBtn = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (eraserBtn == null) {
        break missingId;
      }

      id = R.id.optionRadioGroup;
      RadioGroup optionRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (optionRadioGroup == null) {
        break missingId;
      }

      id = R.id.sketchpadView;
      SketchpadView sketchpadView = (SketchpadView) ViewBindings.findChildViewById(rootView, id);
      if (sketchpadView == null) {
        break missingId;
      }

      id = R.id.tvBack;
      ImageView tvBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvDrawBack;
      ImageView tvDrawBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvDrawBack == null) {
        break missingId;
      }

      id = R.id.tvDrawGo;
      ImageView tvDrawGo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvDrawGo == null) {
        break missingId;
      }

      // From here on, the lookups rely on the generic return type instead of an explicit cast. A
      // view of the wrong class still fails, with ClassCastException at the assignment.
      id = R.id.sketchpad;
      SketchpadView sketchpad = ViewBindings.findChildViewById(rootView, id);
      if (sketchpad == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      View imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.modeRadioGroup;
      RadioGroup modeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (modeRadioGroup == null) {
        break missingId;
      }

      // Arguments must match the constructor order exactly. Many neighbouring parameters share a
      // type (ImageView, RadioGroup, SketchpadView), so a swap compiles yet binds the wrong views.
      // The root cast throws ClassCastException for a root that is not a FrameLayout.
      return new SketchpadToolBinding((FrameLayout) rootView, backBtn, doneBtn, ivLineColor2, penBtn,
          eraserBtn, optionRadioGroup, sketchpadView, tvBack, tvDrawBack, tvDrawGo, sketchpad,
          imageView3, imageView6, modeRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
