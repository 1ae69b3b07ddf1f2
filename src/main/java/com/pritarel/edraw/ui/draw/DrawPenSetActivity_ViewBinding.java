/*
 * Binds DrawPenSetActivity's four views (a pen size preview, a text view and two seek bars) into
 * activity fields. No click listeners are attached, so unbind only clears those fields and the
 * target, and a second unbind throws.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.MarkePenSizeChangeView;

public class DrawPenSetActivity_ViewBinding implements Unbinder {
  private DrawPenSetActivity target;

  @Override
  @CallSuper
  public void unbind() {
    DrawPenSetActivity drawPenSetActivity = this.target;
    if (drawPenSetActivity != null) {
      this.target = null;
      drawPenSetActivity.markePenSizeChangeView = null;
      drawPenSetActivity.setTv = null;
      drawPenSetActivity.sizeSb = null;
      drawPenSetActivity.alphaSb = null;
      return;
    }
    // Raised when target is already null from an earlier unbind.
    throw new IllegalStateException("Bindings already cleared.");
  }

  @UiThread
  public DrawPenSetActivity_ViewBinding(DrawPenSetActivity drawPenSetActivity) {
    this(drawPenSetActivity, drawPenSetActivity.getWindow().getDecorView());
  }

  /**
   * The activity parameter needs no final modifier because no listener captures it.
   */
  @UiThread
  public DrawPenSetActivity_ViewBinding(DrawPenSetActivity drawPenSetActivity, View view) {
    this.target = drawPenSetActivity;
    // Each lookup throws IllegalStateException naming the field if the id is missing or holds
    // another view type.
    drawPenSetActivity.markePenSizeChangeView = Utils.findRequiredViewAsType(view, R.id.draw_pen_set_seekBar_sizeview, "field 'markePenSizeChangeView'", MarkePenSizeChangeView.class);
    drawPenSetActivity.setTv = Utils.findRequiredViewAsType(view, R.id.draw_pen_set_tv, "field 'setTv'", TextView.class);
    drawPenSetActivity.sizeSb = Utils.findRequiredViewAsType(view, R.id.draw_pen_set_seekBar_size, "field 'sizeSb'", SeekBar.class);
    drawPenSetActivity.alphaSb = Utils.findRequiredViewAsType(view, R.id.draw_pen_set_seekBar_alpha, "field 'alphaSb'", SeekBar.class);
  }
}
