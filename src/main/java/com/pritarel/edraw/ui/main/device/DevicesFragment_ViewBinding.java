/*
 * Binds the fragment's two TextViews and routes clicks on the state label and on both entry
 * layouts to onViewClick; unbind undoes all of it. Every lookup is required, so a missing id in
 * the layout throws during construction.
 */
package com.pritarel.edraw.ui.main.device;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class DevicesFragment_ViewBinding implements Unbinder {
  private DevicesFragment target;

  private View stateView;

  private View writerLayoutView;

  private View noteLayoutView;

  @UiThread
  public DevicesFragment_ViewBinding(final DevicesFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the tvBdBleState field and its click handler, and castView checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_bd_ble_state, "field 'tvBdBleState' and method 'onViewClick'");
    target.tvBdBleState = Utils.castView(view, R.id.tv_bd_ble_state, "field 'tvBdBleState'", TextView.class);
    this.stateView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps and forwards the rest to
    // onViewClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvBdType = Utils.findRequiredViewAsType(source, R.id.printer_device_title_tv, "field 'tvBdType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_lexie_writer_layout, "method 'onViewClick'");
    this.writerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_lexie_note_layout, "method 'onViewClick'");
    this.noteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvBdBleState = null;
    target.tvBdType = null;

    // Listeners are removed before the views are dropped, so a click after unbind cannot reach the
    // fragment.
    this.stateView.setOnClickListener(null);
    this.stateView = null;
    this.writerLayoutView.setOnClickListener(null);
    this.writerLayoutView = null;
    this.noteLayoutView.setOnClickListener(null);
    this.noteLayoutView = null;
  }
}
