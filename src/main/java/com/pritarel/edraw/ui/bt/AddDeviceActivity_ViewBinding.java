/*
 * Looks up the ten views of the add-device scanning screen and stores them in AddDeviceActivity's
 * fields: the search, none-found, rescan and permission panels, the refresh layout and the result
 * list. unbind then clears every one of them. Lookups start from the window decor view unless a
 * root is passed. Construction stops with an exception at the first id that is absent or of the
 * wrong class, and fields assigned before that point stay set.
 */
package com.pritarel.edraw.ui.bt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pritarel.edraw.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // Uses the whole window's decor view, so an id anywhere in the activity layout is found; the
    // content view must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target, View source) {
    this.target = target;

    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_add_device_ble_search, "field 'llSearch'", LinearLayout.class);
    target.ivSearching = Utils.findRequiredViewAsType(source, R.id.iv_add_device_ble_searching, "field 'ivSearching'", ImageView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_add_device_ble_none, "field 'tvNone'", TextView.class);
    target.tvSearching = Utils.findRequiredViewAsType(source, R.id.tv_add_device_ble_scanning, "field 'tvSearching'", TextView.class);
    target.tvReScan = Utils.findRequiredViewAsType(source, R.id.tv_add_device_ble_rescan, "field 'tvReScan'", TextView.class);
    target.cvPermission = Utils.findRequiredViewAsType(source, R.id.cv_add_device_ble_permission, "field 'cvPermission'", CardView.class);
    target.llNone = Utils.findRequiredViewAsType(source, R.id.ll_add_device_ble_none, "field 'llNone'", LinearLayout.class);
    target.srlAddDevice = Utils.findRequiredViewAsType(source, R.id.srl_add_device, "field 'srlAddDevice'", SmartRefreshLayout.class);
    target.llShow = Utils.findRequiredViewAsType(source, R.id.ll_add_device_ble_show, "field 'llShow'", LinearLayout.class);
    target.rcvShow = Utils.findRequiredViewAsType(source, R.id.rl_add_device_ble_show, "field 'rcvShow'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the activity's view fields drops its references to the view tree; the order of these
    // resets does not matter.
    this.target = null;

    target.llSearch = null;
    target.ivSearching = null;
    target.tvNone = null;
    target.tvSearching = null;
    target.tvReScan = null;
    target.cvPermission = null;
    target.llNone = null;
    target.srlAddDevice = null;
    target.llShow = null;
    target.rcvShow = null;
  }
}
