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

import v0.b_2;
import v0.c_2;

/**
 * Holds the root and the 25 child fields of R.layout.color_picker_dialog. Every field is non-null
 * once built, because bind throws at the first missing child instead of returning a partial
 * binding.
 */
public final class ColorPickerDialogBinding implements b_2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final RadioGroup type;

  @NonNull
  public final RadioButton typeHue;

  @NonNull
  public final RadioButton typeRgb;

  @NonNull
  public final RadioButton typeSaturation;

  @NonNull
  public final HueBar hueBar;

  @NonNull
  public final SaturationBar saturationBar;

  @NonNull
  public final ValueBar valueBar;

  /**
   * menu is not a child. It is the root view itself, the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final ImageView od;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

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

  @NonNull
  public final RedBar redbar;

  @NonNull
  public final TextView viewHueString;

  @NonNull
  public final TextView viewSaturationString;

  @NonNull
  public final TextView viewValueStr;

  @NonNull
  public final ColorPicker viewcolorPicker;

  /**
   * Parameters are positional and many share a type: four LinearLayouts including rootView and
   * menu, six TextViews and two plain Views. A reordered argument still compiles and silently
   * binds the wrong view.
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
      @NonNull TextView viewValueStr, @NonNull ColorPicker viewcolorPicker) {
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
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below. The parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.color_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent the message names the earliest,
      // starting with bottom_layout.
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = c_2.a(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = c_2.a(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = c_2.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = c_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type;
      RadioGroup type = c_2.a(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_hue;
      RadioButton typeHue = c_2.a(rootView, id);
      if (typeHue == null) {
        break missingId;
      }

      id = R.id.type_rgb;
      RadioButton typeRgb = c_2.a(rootView, id);
      if (typeRgb == null) {
        break missingId;
      }

      id = R.id.type_saturation;
      RadioButton typeSaturation = c_2.a(rootView, id);
      if (typeSaturation == null) {
        break missingId;
      }

      // Field names differ from ids here: hueBar, saturationBar and valueBar come from viewHueBar,
      // viewSaturationBar and viewValueBar.
      id = R.id.viewHueBar;
      HueBar hueBar = c_2.a(rootView, id);
      if (hueBar == null) {
        break missingId;
      }

      id = R.id.viewSaturationBar;
      SaturationBar saturationBar = c_2.a(rootView, id);
      if (saturationBar == null) {
        break missingId;
      }

      id = R.id.viewValueBar;
      ValueBar valueBar = c_2.a(rootView, id);
      if (valueBar == null) {
        break missingId;
      }

      // There is no lookup here; menu reuses the root. A root that is not a LinearLayout throws
      // ClassCastException at this point, before od and the later ids are checked.
      LinearLayout menu = (LinearLayout) rootView;

      id = R.id.od;
      ImageView od = c_2.a(rootView, id);
      if (od == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = c_2.a(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = c_2.a(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.viewblueBar;
      BlueBar blueBar = c_2.a(rootView, id);
      if (blueBar == null) {
        break missingId;
      }

      // blueString, greenString and redString are read from the ...Str ids, not from ids ending in
      // String.
      id = R.id.viewblueStr;
      TextView blueString = c_2.a(rootView, id);
      if (blueString == null) {
        break missingId;
      }

      id = R.id.viewgreenBar;
      GreenBar greenBar = c_2.a(rootView, id);
      if (greenBar == null) {
        break missingId;
      }

      id = R.id.viewgreenStr;
      TextView greenString = c_2.a(rootView, id);
      if (greenString == null) {
        break missingId;
      }

      id = R.id.viewredStr;
      TextView redString = c_2.a(rootView, id);
      if (redString == null) {
        break missingId;
      }

      id = R.id.viewredbar;
      RedBar redbar = c_2.a(rootView, id);
      if (redbar == null) {
        break missingId;
      }

      id = R.id.viewHueStr;
      TextView viewHueString = c_2.a(rootView, id);
      if (viewHueString == null) {
        break missingId;
      }

      id = R.id.viewSaturationStr;
      TextView viewSaturationString = c_2.a(rootView, id);
      if (viewSaturationString == null) {
        break missingId;
      }

      id = R.id.viewValueStr;
      TextView viewValueStr = c_2.a(rootView, id);
      if (viewValueStr == null) {
        break missingId;
      }

      id = R.id.viewcolorPicker;
      ColorPicker viewcolorPicker = c_2.a(rootView, id);
      if (viewcolorPicker == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly, because the same-typed parameters
      // cannot catch a swap.
      return new ColorPickerDialogBinding((LinearLayout) rootView, bottomLayout,
          cardView, recyclerView, toolbar, type, typeHue, typeRgb, typeSaturation,
          hueBar, saturationBar, valueBar, menu, od, view2, view3, blueBar, blueString, greenBar,
          greenString, redString, redbar, viewHueString, viewSaturationString, viewValueStr,
          viewcolorPicker);
    }
    // id still holds the last id tried, which is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
