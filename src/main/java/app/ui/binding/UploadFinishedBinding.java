/*
 * Inflates or wraps the upload_finished layout and exposes the drawing pad, the pen-size seek bar
 * and its text as final fields. bind finds the three children by id and builds the binding only
 * when all are present. Otherwise it throws a NullPointerException with the missing id's resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

/**
 * Holds the views of R.layout.upload_finished. Its four buttons are looked up by their numeric ids
 * in UploadFinishedEditActivity (upload_finished_edit_back_img, _ok_img, _addcolor, _redraw_tv).
 */
public final class UploadFinishedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SketchpadView drawPad;

  /** Carries the id upload_finished_edit_pen_size_sb, which onProgressChanged compares against. */
  @NonNull
  public final SeekBar penSizeSeekBar;

  @NonNull
  public final TextView penSizeText;

  /**
   * Private; bind is the only caller, so all three fields are non-null.
   */
  private UploadFinishedBinding(@NonNull LinearLayout rootView, @NonNull SketchpadView drawPad,
      @NonNull SeekBar penSizeSeekBar, @NonNull TextView penSizeText) {
    this.rootView = rootView;
    this.drawPad = drawPad;
    this.penSizeSeekBar = penSizeSeekBar;
    this.penSizeText = penSizeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself; the add to parent below runs only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.upload_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadFinishedBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // id is set before each lookup, so a break reports the right view. Example: with drawPad
    // present but no seek bar, the message names upload_finished_edit_pen_size_sb, not
    // penSizeSeekBar.
    missingId: {
      id = R.id.drawPad;
      SketchpadView drawPad = ViewBindings.findChildViewById(rootView, id);
      if (drawPad == null) {
        break missingId;
      }

      id = R.id.upload_finished_edit_pen_size_sb;
      SeekBar penSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (penSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.penSizeText;
      TextView penSizeText = ViewBindings.findChildViewById(rootView, id);
      if (penSizeText == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root class throws ClassCastException here.
      return new UploadFinishedBinding((LinearLayout) rootView, drawPad, penSizeSeekBar,
          penSizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
