/*
 * Binds the bound-device list screen: the device RecyclerView and the empty-state hint TextView.
 * Both are found by id and type-checked. Unbind nulls them and allows only one call.
 */
package com.pritarel.edraw.ui.main.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class BoundedDeviceActivity_ViewBinding implements Unbinder {
  private BoundedDeviceActivity target;

  @UiThread
  public BoundedDeviceActivity_ViewBinding(BoundedDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoundedDeviceActivity_ViewBinding(BoundedDeviceActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_device_recyview, "field 'mRecyclerView'", RecyclerView.class);
    // Both views are required: if either id is absent from the layout, creating the binding fails
    // rather than leaving a field null.
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty_hint, "field 'emptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoundedDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyTv = null;
  }
}
