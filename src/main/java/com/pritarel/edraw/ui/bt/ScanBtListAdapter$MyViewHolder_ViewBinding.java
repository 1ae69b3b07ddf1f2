/*
 * Sets the text view of a ScanBtListAdapter row holder from its item view and nulls it on unbind.
 * ButterKnife.bind in the holder's constructor uses this class, so item_scan_bt must contain a
 * TextView with that id.
 */
package com.pritarel.edraw.ui.bt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class ScanBtListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ScanBtListAdapter.MyViewHolder target;

  @UiThread
  public ScanBtListAdapter$MyViewHolder_ViewBinding(ScanBtListAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvScanInfo = Utils.findRequiredViewAsType(source, R.id.tv_scan_into, "field 'tvScanInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanBtListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScanInfo = null;
  }
}
