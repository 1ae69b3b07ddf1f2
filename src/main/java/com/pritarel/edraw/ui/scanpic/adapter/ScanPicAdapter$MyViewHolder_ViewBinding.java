/*
 * Puts the three child views of a scan-picture row into a MyViewHolder's fields, looking each one
 * up by id in the row view, and clears those fields again on unbind. The constructor has to run
 * before unbind. The holder reference is nulled on the first unbind, so a second call throws.
 */
package com.pritarel.edraw.ui.scanpic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class ScanPicAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ScanPicAdapter.MyViewHolder holder;

  @UiThread
  public ScanPicAdapter$MyViewHolder_ViewBinding(ScanPicAdapter.MyViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup is required, so a missing id or wrong view type is reported using the quoted
    // field name.
    holder.showPic = Utils.findRequiredViewAsType(source,  R.id.iv_scan_pic, "field 'showPic'", ImageView.class);
    holder.showPicState = Utils.findRequiredViewAsType(source,  R.id.iv_scan_pic_state, "field 'showPicState'", TextView.class);
    holder.showPicStateDisable = Utils.findRequiredView(source, R.id.view_scan_pic_state_disable, "field 'showPicStateDisable'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanPicAdapter.MyViewHolder target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.showPic = null;
    target.showPicState = null;
    target.showPicStateDisable = null;
  }
}
