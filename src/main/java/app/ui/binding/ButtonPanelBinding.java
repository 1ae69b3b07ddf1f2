/*
 * Wraps the button_panel layout, a LinearLayout root, and exposes seven buttons and five divider
 * views found under it by resource ID. Both inflate overloads end in bind, and bind can also be
 * called on a view that is already inflated. bind looks the twelve children up in a fixed order
 * and builds the instance only when every one is found; otherwise it throws an exception naming
 * the first ID it could not find. All fields are final and are set once by the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritarel.edraw.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding implements ViewBinding {
  /**
   * The layout root itself, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  /**
   * The dividers come from R.id.button1_split through R.id.button4_split in order, except
   * fifthDivider, which comes from R.id.button7_split.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View fifthDivider;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final View fourthDivider;

  /**
   * Bound to R.id.button3, not button2; thirdButton through seventhButton then follow with button4
   * through button8.
   */
  @NonNull
  public final Button secondButton;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final Button seventhButton;

  @NonNull
  public final Button sixthButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final Button fifthButton;

  /**
   * Parameters arrive in bind's lookup order, buttons first and then dividers, which differs from
   * the order the fields are declared and assigned. Keep the call in bind in step when adding or
   * moving a view, because a swapped Button or View argument still compiles.
   */
  private ButtonPanelBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton,
      @NonNull Button fifthButton, @NonNull Button sixthButton, @NonNull Button seventhButton,
      @NonNull View firstDivider, @NonNull View secondDivider, @NonNull View thirdDivider,
      @NonNull View fourthDivider, @NonNull View fifthDivider) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.firstDivider = firstDivider;
    this.fifthDivider = fifthDivider;
    this.fourthButton = fourthButton;
    this.fourthDivider = fourthDivider;
    this.secondButton = secondButton;
    this.secondDivider = secondDivider;
    this.seventhButton = seventhButton;
    this.sixthButton = sixthButton;
    this.thirdButton = thirdButton;
    this.thirdDivider = thirdDivider;
    this.fifthButton = fifthButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from any container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params without the inflater attaching the
    // view; attaching, when asked for, happens just below.
    View root = inflater.inflate(R.layout.button_panel, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried, which
    // skips the return. The code after the block turns that ID into the message. For example, if
    // button5 is absent, the first three lookups succeed and the message names button5.
    missingId: {
      id = R.id.button1;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.button3;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.button4;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.button5;
      Button fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.button6;
      Button fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.button7;
      Button sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

      id = R.id.button8;
      Button seventhButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhButton == null) {
        break missingId;
      }

      id = R.id.button1_split;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.button2_split;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.button3_split;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.button4_split;
      View fourthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fourthDivider == null) {
        break missingId;
      }

      id = R.id.button7_split;
      View fifthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fifthDivider == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ButtonPanelBinding((LinearLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, fifthButton, sixthButton, seventhButton, firstDivider,
          secondDivider, thirdDivider, fourthDivider, fifthDivider);
    }
    // getResourceName gives the full package:type/entry form, so the message ends with id/
    // followed by the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
