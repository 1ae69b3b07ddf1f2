/*
 * Binds the settings layout: a LinearLayout with two labels, a size SeekBar with a group of four
 * size radio buttons, an opacity SeekBar inside a RelativeLayout with its value text, and a footer
 * text. inflate creates the view tree and bind resolves each child in a fixed order. It stops at
 * the first missing child and throws with that child's resource name. The resulting object only
 * holds view references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not a child: bind assigns the root view itself here, so layoutContent and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView textLabel1,textLabel2;

  @NonNull
  public final SeekBar seekBarSize,seekBarOpacity;

  @NonNull
  public final RadioButton radioSmall;

  @NonNull
  public final  RadioButton radioMedium;

  @NonNull
  public final  RadioButton radioLarge;

  @NonNull
  public final RadioButton radioXLarge;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView textValue,textOpacity,textFooter;

  @NonNull
  public final RelativeLayout layoutOpacity;

  /**
   * Parameter order differs from field declaration order and must match the call in bind. Many
   * parameters share a type, such as TextView and RadioButton, so a swap compiles but wires fields
   * to the wrong views.
   */
  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutContent,
      @NonNull TextView textLabel1, @NonNull TextView textLabel2, @NonNull SeekBar seekBarSize,
      @NonNull RadioButton radioSmall, @NonNull RadioButton radioMedium,
      @NonNull RadioButton radioLarge, @NonNull RadioButton radioXLarge,
      @NonNull RadioGroup radioGroup, @NonNull TextView textValue,
      @NonNull SeekBar seekBarOpacity, @NonNull TextView textOpacity,
      @NonNull RelativeLayout layoutOpacity, @NonNull TextView textFooter) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.textLabel1 = textLabel1;
    this.textLabel2 = textLabel2;
    this.seekBarSize = seekBarSize;
    this.radioSmall = radioSmall;
    this.radioMedium = radioMedium;
    this.radioLarge = radioLarge;
    this.radioXLarge = radioXLarge;
    this.radioGroup = radioGroup;
    this.textValue = textValue;
    this.seekBarOpacity = seekBarOpacity;
    this.textOpacity = textOpacity;
    this.layoutOpacity = layoutOpacity;
    this.textFooter = textFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root layout params that match the
    // parent; the addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view exception.
      LinearLayout layoutContent = (LinearLayout) rootView;

      id = R.id.textLabel1;
      TextView textLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel1 == null) {
        break missingId;
      }

      id = R.id.textLabel2;
      TextView textLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel2 == null) {
        break missingId;
      }

      id = R.id.seek_bar_size;
      SeekBar seekBarSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSize == null) {
        break missingId;
      }

      id = R.id.radio_small;
      RadioButton radioSmall = ViewBindings.findChildViewById(rootView, id);
      if (radioSmall == null) {
        break missingId;
      }

      id = R.id.radio_medium;
      RadioButton radioMedium = ViewBindings.findChildViewById(rootView, id);
      if (radioMedium == null) {
        break missingId;
      }

      id = R.id.radio_large;
      RadioButton radioLarge = ViewBindings.findChildViewById(rootView, id);
      if (radioLarge == null) {
        break missingId;
      }

      id = R.id.radio_xlarge;
      RadioButton radioXLarge = ViewBindings.findChildViewById(rootView, id);
      if (radioXLarge == null) {
        break missingId;
      }

      // Each lookup searches all descendants of the root, so the four buttons are found whether or
      // not they sit inside this group.
      id = R.id.radio_group_size;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.text_value;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      id = R.id.seek_bar_opacity;
      SeekBar seekBarOpacity = ViewBindings.findChildViewById(rootView, id);
      if (seekBarOpacity == null) {
        break missingId;
      }

      id = R.id.text_opacity;
      TextView textOpacity = ViewBindings.findChildViewById(rootView, id);
      if (textOpacity == null) {
        break missingId;
      }

      id = R.id.layout_opacity;
      RelativeLayout layoutOpacity = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpacity == null) {
        break missingId;
      }

      id = R.id.text_footer;
      TextView textFooter = ViewBindings.findChildViewById(rootView, id);
      if (textFooter == null) {
        break missingId;
      }

      // rootView is passed twice: once as the root and once as layoutContent.
      return new SettingsBinding((LinearLayout) rootView, layoutContent, textLabel1, textLabel2,
          seekBarSize, radioSmall, radioMedium, radioLarge, radioXLarge, radioGroup, textValue,
          seekBarOpacity, textOpacity, layoutOpacity, textFooter);
    }
    // Example: with text_footer absent but every earlier view present, id is R.id.text_footer and
    // the message reads Missing required view with ID: followed by a name such as
    // package:id/text_footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
