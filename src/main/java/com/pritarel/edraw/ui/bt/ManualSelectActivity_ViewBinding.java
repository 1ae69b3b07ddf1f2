/*
 * Binds ManualSelectActivity's device-type list, rcvShow, from the activity's window or a given
 * root, and clears it on unbind; a repeated unbind throws because target is already null. A
 * missing id, or a view that is not a RecyclerView, makes construction fail.
 */
package com.pritarel.edraw.ui.bt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class ManualSelectActivity_ViewBinding implements Unbinder {
  private ManualSelectActivity target;

  @UiThread
  public ManualSelectActivity_ViewBinding(ManualSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManualSelectActivity_ViewBinding(ManualSelectActivity target, View source) {
    this.target = target;

    target.rcvShow = Utils.findRequiredViewAsType(source, R.id.rl_manual_add_device, "field 'rcvShow'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvShow = null;
  }
}
