/*
 * Fills a ManualAddDeviceAdapter row holder's icon and type-name fields from its item view, and
 * nulls them in unbind. ButterKnife.bind in the holder's constructor reaches this class. Both ids
 * must therefore exist in every layout the adapter inflates, item_manual_add_device and
 * item_add_device alike.
 */
package com.pritarel.edraw.ui.bt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class ManualAddDeviceAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ManualAddDeviceAdapter.MyViewHolder target;

  @UiThread
  public ManualAddDeviceAdapter$MyViewHolder_ViewBinding(ManualAddDeviceAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.ivTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_manual_add_device, "field 'ivTypeIcon'", ImageView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_manual_add_device, "field 'tvTypeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualAddDeviceAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTypeIcon = null;
    target.tvTypeName = null;
  }
}
