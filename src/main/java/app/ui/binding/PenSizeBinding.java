/*
 * Wraps the pen_size layout, a LinearLayout root holding two SeekBars, a MarkePenSizeChangeView
 * and a TextView. Both inflate overloads inflate the layout and pass it to bind. bind looks up
 * opacity_progress, size_progress, pen_size_view and size_value in that order and builds the
 * instance only when all four are present. Otherwise it throws an exception naming the first
 * missing ID. All fields are final and are set once by the private constructor.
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

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.MarkePenSizeChangeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PenSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * From R.id.opacity_progress; sizeSeekBar comes from R.id.size_progress.
   */
  @NonNull
  public final SeekBar opacitySeekBar;

  /**
   * From R.id.pen_size_view; sizeValue comes from R.id.size_value.
   */
  @NonNull
  public final MarkePenSizeChangeView penSizeView;

  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final TextView sizeValue;

  /**
   * The constructor takes both SeekBars first, in bind's lookup order, while the fields are
   * declared in a different order. Swapping the two SeekBar arguments would still compile but
   * would exchange opacity and size.
   */
  private PenSizeBinding(@NonNull LinearLayout rootView, @NonNull SeekBar opacitySeekBar,
      @NonNull SeekBar sizeSeekBar, @NonNull MarkePenSizeChangeView penSizeView,
      @NonNull TextView sizeValue) {
    this.rootView = rootView;
    this.opacitySeekBar = opacitySeekBar;
    this.penSizeView = penSizeView;
    this.sizeSeekBar = sizeSeekBar;
    this.sizeValue = sizeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PenSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PenSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params without attaching; a non-null
    // parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.pen_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PenSizeBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // A null result breaks out with id set to the ID just tried. For example, if pen_size_view is
    // absent, the two SeekBars are found, size_value is never searched, and the message names
    // pen_size_view.
    missingId: {
      id = R.id.opacity_progress;
      SeekBar opacitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeekBar == null) {
        break missingId;
      }

      id = R.id.size_progress;
      SeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.pen_size_view;
      MarkePenSizeChangeView penSizeView = ViewBindings.findChildViewById(rootView, id);
      if (penSizeView == null) {
        break missingId;
      }

      id = R.id.size_value;
      TextView sizeValue = ViewBindings.findChildViewById(rootView, id);
      if (sizeValue == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new PenSizeBinding((LinearLayout) rootView, opacitySeekBar, sizeSeekBar, penSizeView,
          sizeValue);
    }
    // getResourceName gives the package:type/entry form, so the message ends with id/ followed by
    // the missing entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
