/*
 * Inflates or wraps the add_note layout and exposes the drawing surface, the name field, the
 * connection and stroke-type icons, the pen-type group, the pressure text and the undo button as
 * final fields. inflate delegates to bind, which looks each child up by id and throws a
 * NullPointerException naming the first missing one. Two fields have names that differ from their
 * layout ids, so the lookups, not the field names, define the contract with the XML.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

/**
 * Holds the views of R.layout.add_note. The tool buttons back, save, scan, color, pressure,
 * ink_pen and draw_pen are looked up by id in AddNoteActivity.
 */
public final class AddNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SketchpadView drawView;

  @NonNull
  public final EditText etNoteName;

  /** Bluetooth state icon of the board. */
  @NonNull
  public final ImageView ivConnectState;

  /** The straight/curve toggle; it carries the id straight_curve that AddNoteActivity checks. */
  @NonNull
  public final ImageView ivStrokeType;

  /** Child 0 is ink_pen (marker), child 1 is draw_pen. */
  @NonNull
  public final RadioGroup rgPenType;

  @NonNull
  public final TextView tvPressure;

  /** The undo button (id undo). */
  @NonNull
  public final ImageView undoButton;

  /**
   * Only bind calls this, after all seven children have resolved, so no field is ever null.
   */
  private AddNoteBinding(@NonNull LinearLayout rootView, @NonNull SketchpadView drawView,
      @NonNull EditText etNoteName, @NonNull ImageView ivConnectState,
      @NonNull ImageView ivStrokeType, @NonNull RadioGroup rgPenType, @NonNull TextView tvPressure,
      @NonNull ImageView undoButton) {
    this.rootView = rootView;
    this.drawView = drawView;
    this.etNoteName = etNoteName;
    this.ivConnectState = ivConnectState;
    this.ivStrokeType = ivStrokeType;
    this.rgPenType = rgPenType;
    this.tvPressure = tvPressure;
    this.undoButton = undoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root; parent supplies only layout parameters,
    // and attaching happens below when requested.
    View root = inflater.inflate(R.layout.add_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNoteBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // Each break leaves id at the failing lookup's id. Example: if drawView and etNoteName exist
    // but ivConnectState does not, the message names ivConnectState and the later lookups never
    // run.
    missingId: {
      id = R.id.drawView;
      // The id must sit on a SketchpadView or a subclass, or this assignment throws
      // ClassCastException.
      SketchpadView drawView = ViewBindings.findChildViewById(rootView, id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.etNoteName;
      EditText etNoteName = ViewBindings.findChildViewById(rootView, id);
      if (etNoteName == null) {
        break missingId;
      }

      id = R.id.ivConnectState;
      ImageView ivConnectState = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectState == null) {
        break missingId;
      }

      // Looks up R.id.straight_curve rather than an id named after the field, so a missing toggle
      // is reported as straight_curve.
      id = R.id.straight_curve;
      ImageView ivStrokeType = ViewBindings.findChildViewById(rootView, id);
      if (ivStrokeType == null) {
        break missingId;
      }

      id = R.id.rgPenType;
      RadioGroup rgPenType = ViewBindings.findChildViewById(rootView, id);
      if (rgPenType == null) {
        break missingId;
      }

      id = R.id.tvPressure;
      TextView tvPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvPressure == null) {
        break missingId;
      }

      // The field undoButton is bound from R.id.undo, and undo is the name a missing-view error
      // shows.
      id = R.id.undo;
      ImageView undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      // The layout root has to be a LinearLayout; otherwise this cast throws ClassCastException.
      return new AddNoteBinding((LinearLayout) rootView, drawView, etNoteName, ivConnectState,
          ivStrokeType, rgPenType, tvPressure, undoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
