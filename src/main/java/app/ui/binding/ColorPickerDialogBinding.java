/*
 * Wraps the color_picker_dialog layout, a LinearLayout root, and exposes thirty-eight views from
 * it. These include containers, two radio groups with their buttons, hue, saturation, value, red,
 * green and blue bar widgets, two ColorPicker views and many text views. Thirty-seven of them are
 * looked up by ID under the root; the remaining one, menu, is the root itself. The inflate
 * overloads inflate the layout and hand it to bind. bind builds the instance only when every
 * lookup succeeds and otherwise throws, naming the first missing ID. All fields are final and are
 * set once by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.colorpicker.BlueBar;
import com.pritarel.edraw.widget.colorpicker.ColorPicker;
import com.pritarel.edraw.widget.colorpicker.GreenBar;
import com.pritarel.edraw.widget.colorpicker.HueBar;
import com.pritarel.edraw.widget.colorpicker.RedBar;
import com.pritarel.edraw.widget.colorpicker.SaturationBar;
import com.pritarel.edraw.widget.colorpicker.ValueBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ColorPickerDialogBinding implements ViewBinding {
  /**
   * The root view returned by getRoot; the same object is also stored in menu.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bottomLayout, cardView, recyclerView and toolbar come from the snake_case IDs bottom_layout,
   * card_view, recycler_view and toolbar.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Radio group R.id.type, whose options are typeHue, typeRgb and typeSaturation from type_hue,
   * type_rgb and type_saturation. It is a separate lookup from modeGroup.
   */
  @NonNull
  public final RadioGroup type;

  @NonNull
  public final RadioButton typeHue;

  @NonNull
  public final RadioButton typeRgb;

  @NonNull
  public final RadioButton typeSaturation;

  /**
   * Bound to R.id.viewHueBar; saturationBar and valueBar likewise come from viewSaturationBar and
   * viewValueBar.
   */
  @NonNull
  public final HueBar hueBar;

  @NonNull
  public final SaturationBar saturationBar;

  @NonNull
  public final ValueBar valueBar;

  /**
   * Not looked up but taken as the root view itself, so menu and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout menu;

  /**
   * od, view2 and view3 come from IDs of the same names.
   */
  @NonNull
  public final ImageView od;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Bound to R.id.viewblueBar. The green bar and the lowercase redbar field come from viewgreenBar
   * and viewredbar, and their text views from viewblueStr, viewgreenStr and viewredStr.
   */
  @NonNull
  public final BlueBar blueBar;

  @NonNull
  public final TextView blueString;

  @NonNull
  public final GreenBar greenBar;

  @NonNull
  public final TextView greenString;

  @NonNull
  public final TextView redString;

  /**
   * From R.id.viewredbar. It is a different view from redBar below, which is bound to R.id.redBar,
   * although both have the RedBar type.
   */
  @NonNull
  public final RedBar redbar;

  /**
   * viewHueString and viewSaturationString come from viewHueStr and viewSaturationStr;
   * viewValueStr keeps its ID's name.
   */
  @NonNull
  public final TextView viewHueString;

  @NonNull
  public final TextView viewSaturationString;

  @NonNull
  public final TextView viewValueStr;

  /**
   * From R.id.viewcolorPicker. colorPicker is a second ColorPicker looked up under
   * R.id.colorPicker, and the two are stored independently.
   */
  @NonNull
  public final ColorPicker viewcolorPicker;

  @NonNull
  public final ColorPicker colorPicker;

  @NonNull
  public final RedBar redBar;

  /**
   * Looked up under R.id.modeGroup and stored separately from type, although both are RadioGroups.
   */
  @NonNull
  public final RadioGroup modeGroup;

  /**
   * topDivider, bottomDivider, tabLayout and topLayout are plain Views from IDs of the same names.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View tabLayout;

  @NonNull
  public final View topLayout;

  /**
   * The six text views hueValue through blueValue come from IDs of the same names and are the last
   * lookups in bind.
   */
  @NonNull
  public final TextView hueValue;

  @NonNull
  public final TextView saturationValue;

  @NonNull
  public final TextView brightnessValue;

  @NonNull
  public final TextView redValue;

  @NonNull
  public final TextView greenValue;

  @NonNull
  public final TextView blueValue;

  /**
   * Parameter order matches both bind's lookup order and the field order, with menu passed between
   * valueBar and od. Arguments of the same type, such as the two RedBars, the two ColorPickers or
   * the many TextViews, can be swapped without a compile error but would then bind the wrong
   * views.
   */
  private ColorPickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout,
      @NonNull CardView cardView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout toolbar,
      @NonNull RadioGroup type, @NonNull RadioButton typeHue, @NonNull RadioButton typeRgb,
      @NonNull RadioButton typeSaturation, @NonNull HueBar hueBar,
      @NonNull SaturationBar saturationBar, @NonNull ValueBar valueBar, @NonNull LinearLayout menu,
      @NonNull ImageView od, @NonNull View view2, @NonNull View view3,
      @NonNull BlueBar blueBar, @NonNull TextView blueString, @NonNull GreenBar greenBar,
      @NonNull TextView greenString, @NonNull TextView redString, @NonNull RedBar redbar,
      @NonNull TextView viewHueString, @NonNull TextView viewSaturationString,
      @NonNull TextView viewValueStr, @NonNull ColorPicker viewcolorPicker,
      @NonNull ColorPicker colorPicker, @NonNull RedBar redBar, @NonNull RadioGroup modeGroup,
      @NonNull View topDivider, @NonNull View bottomDivider, @NonNull View tabLayout,
      @NonNull View topLayout, @NonNull TextView hueValue, @NonNull TextView saturationValue,
      @NonNull TextView brightnessValue, @NonNull TextView redValue, @NonNull TextView greenValue,
      @NonNull TextView blueValue) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cardView = cardView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.type = type;
    this.typeHue = typeHue;
    this.typeRgb = typeRgb;
    this.typeSaturation = typeSaturation;
    this.hueBar = hueBar;
    this.saturationBar = saturationBar;
    this.valueBar = valueBar;
    this.menu = menu;
    this.od = od;
    this.view2 = view2;
    this.view3 = view3;
    this.blueBar = blueBar;
    this.blueString = blueString;
    this.greenBar = greenBar;
    this.greenString = greenString;
    this.redString = redString;
    this.redbar = redbar;
    this.viewHueString = viewHueString;
    this.viewSaturationString = viewSaturationString;
    this.viewValueStr = viewValueStr;
    this.viewcolorPicker = viewcolorPicker;
    this.colorPicker = colorPicker;
    this.redBar = redBar;
    this.modeGroup = modeGroup;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.tabLayout = tabLayout;
    this.topLayout = topLayout;
    this.hueValue = hueValue;
    this.saturationValue = saturationValue;
    this.brightnessValue = brightnessValue;
    this.redValue = redValue;
    this.greenValue = greenValue;
    this.blueValue = blueValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params without attaching; attaching is
    // done below only on request.
    View root = inflater.inflate(R.layout.color_picker_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // Any failed lookup leaves this block through a break with id still set to the ID just tried,
    // which skips the constructor call. For example, if type_rgb is missing, the lookups up to
    // type_hue succeed and the message names type_rgb; no later view is searched.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type;
      RadioGroup type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_hue;
      RadioButton typeHue = ViewBindings.findChildViewById(rootView, id);
      if (typeHue == null) {
        break missingId;
      }

      id = R.id.type_rgb;
      RadioButton typeRgb = ViewBindings.findChildViewById(rootView, id);
      if (typeRgb == null) {
        break missingId;
      }

      id = R.id.type_saturation;
      RadioButton typeSaturation = ViewBindings.findChildViewById(rootView, id);
      if (typeSaturation == null) {
        break missingId;
      }

      id = R.id.viewHueBar;
      HueBar hueBar = ViewBindings.findChildViewById(rootView, id);
      if (hueBar == null) {
        break missingId;
      }

      id = R.id.viewSaturationBar;
      SaturationBar saturationBar = ViewBindings.findChildViewById(rootView, id);
      if (saturationBar == null) {
        break missingId;
      }

      id = R.id.viewValueBar;
      ValueBar valueBar = ViewBindings.findChildViewById(rootView, id);
      if (valueBar == null) {
        break missingId;
      }

      // menu needs no lookup and cannot fail. The cast throws ClassCastException if the root is
      // not a LinearLayout, before the remaining IDs are checked.
      LinearLayout menu = (LinearLayout) rootView;

      id = R.id.od;
      ImageView od = ViewBindings.findChildViewById(rootView, id);
      if (od == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.viewblueBar;
      BlueBar blueBar = ViewBindings.findChildViewById(rootView, id);
      if (blueBar == null) {
        break missingId;
      }

      id = R.id.viewblueStr;
      TextView blueString = ViewBindings.findChildViewById(rootView, id);
      if (blueString == null) {
        break missingId;
      }

      id = R.id.viewgreenBar;
      GreenBar greenBar = ViewBindings.findChildViewById(rootView, id);
      if (greenBar == null) {
        break missingId;
      }

      id = R.id.viewgreenStr;
      TextView greenString = ViewBindings.findChildViewById(rootView, id);
      if (greenString == null) {
        break missingId;
      }

      id = R.id.viewredStr;
      TextView redString = ViewBindings.findChildViewById(rootView, id);
      if (redString == null) {
        break missingId;
      }

      // This lookup and the one for R.id.redBar use IDs that differ only in the case of one
      // letter, and each must be present for bind to succeed.
      id = R.id.viewredbar;
      RedBar redbar = ViewBindings.findChildViewById(rootView, id);
      if (redbar == null) {
        break missingId;
      }

      id = R.id.viewHueStr;
      TextView viewHueString = ViewBindings.findChildViewById(rootView, id);
      if (viewHueString == null) {
        break missingId;
      }

      id = R.id.viewSaturationStr;
      TextView viewSaturationString = ViewBindings.findChildViewById(rootView, id);
      if (viewSaturationString == null) {
        break missingId;
      }

      id = R.id.viewValueStr;
      TextView viewValueStr = ViewBindings.findChildViewById(rootView, id);
      if (viewValueStr == null) {
        break missingId;
      }

      id = R.id.viewcolorPicker;
      ColorPicker viewcolorPicker = ViewBindings.findChildViewById(rootView, id);
      if (viewcolorPicker == null) {
        break missingId;
      }

      // A second ColorPicker, distinct from the one under R.id.viewcolorPicker; both are required.
      id = R.id.colorPicker;
      ColorPicker colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.redBar;
      RedBar redBar = ViewBindings.findChildViewById(rootView, id);
      if (redBar == null) {
        break missingId;
      }

      id = R.id.modeGroup;
      RadioGroup modeGroup = ViewBindings.findChildViewById(rootView, id);
      if (modeGroup == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      View tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.hueValue;
      TextView hueValue = ViewBindings.findChildViewById(rootView, id);
      if (hueValue == null) {
        break missingId;
      }

      id = R.id.saturationValue;
      TextView saturationValue = ViewBindings.findChildViewById(rootView, id);
      if (saturationValue == null) {
        break missingId;
      }

      id = R.id.brightnessValue;
      TextView brightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (brightnessValue == null) {
        break missingId;
      }

      id = R.id.redValue;
      TextView redValue = ViewBindings.findChildViewById(rootView, id);
      if (redValue == null) {
        break missingId;
      }

      id = R.id.greenValue;
      TextView greenValue = ViewBindings.findChildViewById(rootView, id);
      if (greenValue == null) {
        break missingId;
      }

      id = R.id.blueValue;
      TextView blueValue = ViewBindings.findChildViewById(rootView, id);
      if (blueValue == null) {
        break missingId;
      }

      // Casting rootView again yields the same object already held in menu.
      return new ColorPickerDialogBinding((LinearLayout) rootView, bottomLayout,
          cardView, recyclerView, toolbar, type, typeHue, typeRgb, typeSaturation,
          hueBar, saturationBar, valueBar, menu, od, view2, view3, blueBar, blueString, greenBar,
          greenString, redString, redbar, viewHueString, viewSaturationString, viewValueStr,
          viewcolorPicker, colorPicker, redBar, modeGroup, topDivider, bottomDivider, tabLayout,
          topLayout, hueValue, saturationValue, brightnessValue, redValue, greenValue, blueValue);
    }
    // Converts the last ID tried into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
