/*
 * Wraps the frame_radio layout, a FrameLayout root holding a RadioGroup and two RadioButtons. Both
 * inflate overloads inflate the layout and pass it to bind. bind finds the views in the order
 * first_radio, radio_group, second_radio and builds the instance only when all three are present.
 * Otherwise it throws an exception naming the first missing ID, and later IDs are not searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritarel.edraw.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameRadioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * From R.id.first_radio; secondRadio comes from R.id.second_radio and radioGroup from
   * R.id.radio_group.
   */
  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton secondRadio;

  private FrameRadioBinding(@NonNull FrameLayout rootView, @NonNull RadioButton firstRadio,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton secondRadio) {
    this.rootView = rootView;
    this.firstRadio = firstRadio;
    this.radioGroup = radioGroup;
    this.secondRadio = secondRadio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params without attaching; a non-null
    // parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.frame_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameRadioBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // A null result breaks out with id still holding the ID just tried. For example, a missing
    // radio_group makes the message name radio_group, and second_radio is never looked up.
    missingId: {
      id = R.id.first_radio;
      RadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
      if (firstRadio == null) {
        break missingId;
      }

      id = R.id.radio_group;
      // Each of the three views is searched from rootView rather than from the group, so bind does
      // not check which view contains the buttons.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.second_radio;
      RadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
      if (secondRadio == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException here.
      return new FrameRadioBinding((FrameLayout) rootView, firstRadio, radioGroup, secondRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
