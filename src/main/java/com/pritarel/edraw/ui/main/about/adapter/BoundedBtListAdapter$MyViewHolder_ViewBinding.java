/*
 * Puts the three views of one bound-device row into the holder's fields, and unbind clears them
 * again. ButterKnife.bind in the holder's constructor creates this binding, and unbind may run
 * only once.
 */
package com.pritarel.edraw.ui.main.about.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class BoundedBtListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BoundedBtListAdapter.MyViewHolder target;

  @UiThread
  public BoundedBtListAdapter$MyViewHolder_ViewBinding(BoundedBtListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated row, so the row layout must
    // contain all three views. The quoted string names the field in that error.
    target.btName = Utils.findRequiredViewAsType(source, R.id.tv_scan_into_name, "field 'btName'", TextView.class);
    target.btAddress = Utils.findRequiredViewAsType(source, R.id.tv_scan_into_address, "field 'btAddress'", TextView.class);
    target.btDelete = Utils.findRequiredViewAsType(source, R.id.tv_scan_into_delete, "field 'btDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoundedBtListAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btName = null;
    target.btAddress = null;
    target.btDelete = null;
  }
}
