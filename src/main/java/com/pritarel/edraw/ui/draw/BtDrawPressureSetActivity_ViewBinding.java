/*
 * Binds BtDrawPressureSetActivity's layout: six views (a radio group, two seek bars and three text
 * views) are stored in activity fields, and one layout view gets a click listener that forwards to
 * onViewClick. unbind clears those fields, detaches the listener, and throws on a repeat call.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class BtDrawPressureSetActivity_ViewBinding implements Unbinder {
  private BtDrawPressureSetActivity target;

  /**
   * The only click source; kept so unbind can remove its listener, since the activity has no field
   * for it.
   */
  private View pressureSetLayoutView;

  @Override
  @CallSuper
  public void unbind() {
    BtDrawPressureSetActivity btDrawPressureSetActivity = this.target;
    if (btDrawPressureSetActivity != null) {
      this.target = null;
      btDrawPressureSetActivity.rgs = null;
      btDrawPressureSetActivity.currentPreTv = null;
      btDrawPressureSetActivity.pressureSb = null;
      btDrawPressureSetActivity.sizeTv = null;
      btDrawPressureSetActivity.bottomPsTv = null;
      btDrawPressureSetActivity.sizeSb = null;
      this.pressureSetLayoutView.setOnClickListener(null);
      this.pressureSetLayoutView = null;
      return;
    }
    // Reached when target is already null, that is, when unbind was called before.
    throw new IllegalStateException("Bindings already cleared.");
  }

  @UiThread
  public BtDrawPressureSetActivity_ViewBinding(BtDrawPressureSetActivity btDrawPressureSetActivity) {
    // Uses the window's decor view, so the content view must be set first or the lookups throw.
    this(btDrawPressureSetActivity, btDrawPressureSetActivity.getWindow().getDecorView());
  }

  @UiThread
  public BtDrawPressureSetActivity_ViewBinding(final BtDrawPressureSetActivity btDrawPressureSetActivity, View view) {
    this.target = btDrawPressureSetActivity;
    // Any absent id or wrong view type throws IllegalStateException with the quoted field name,
    // stopping binding partway.
    btDrawPressureSetActivity.rgs = Utils.findRequiredViewAsType(view, R.id.bt_pressure_rgs, "field 'rgs'", RadioGroup.class);
    btDrawPressureSetActivity.currentPreTv = Utils.findRequiredViewAsType(view, R.id.bt_pressure_current_tv, "field 'currentPreTv'", TextView.class);
    btDrawPressureSetActivity.pressureSb = Utils.findRequiredViewAsType(view, R.id.bt_pressure_p_seekbar, "field 'pressureSb'", SeekBar.class);
    btDrawPressureSetActivity.sizeTv = Utils.findRequiredViewAsType(view, R.id.bt_pressure_size_title_top, "field 'sizeTv'", TextView.class);
    btDrawPressureSetActivity.bottomPsTv = Utils.findRequiredViewAsType(view, R.id.bt_pressure_size_bottom_top, "field 'bottomPsTv'", TextView.class);
    btDrawPressureSetActivity.sizeSb = Utils.findRequiredViewAsType(view, R.id.bt_pressure_size_seekbar, "field 'sizeSb'", SeekBar.class);
    this.pressureSetLayoutView = Utils.findRequiredView(view, R.id.bt_draw_pressure_set_layout, "method 'onViewClick'");
    // Debounced, so rapid taps on the layout produce one onViewClick call.
    this.pressureSetLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawPressureSetActivity.onViewClick(view);
      }
    });
  }
}
