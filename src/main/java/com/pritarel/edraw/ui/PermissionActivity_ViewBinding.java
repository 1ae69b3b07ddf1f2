/*
 * Binds the five views of the permission screen (three permission rows plus the agree and disagree
 * text buttons) into fields of PermissionActivity by resource id, and clears them again on unbind.
 * The one-argument constructor searches the activity's window decor view, while the two-argument
 * one searches any given root. Each lookup throws if the id is missing or the view has another
 * type, so the layout and the fields must stay in step.
 */
package com.pritarel.edraw.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
    this.target = target;

    target.layoutPer1 = Utils.findRequiredViewAsType(source, R.id.rl_permission_1, "field 'layoutPer1'", RelativeLayout.class);
    target.layoutPer2 = Utils.findRequiredViewAsType(source, R.id.rl_permission_2, "field 'layoutPer2'", RelativeLayout.class);
    target.layoutPer3 = Utils.findRequiredViewAsType(source, R.id.rl_permission_3, "field 'layoutPer3'", RelativeLayout.class);
    target.tvPerUnAgree = Utils.findRequiredViewAsType(source, R.id.button_permission_unagree, "field 'tvPerUnAgree'", TextView.class);
    target.tvPerAgree = Utils.findRequiredViewAsType(source, R.id.button_permission_agree, "field 'tvPerAgree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // A second unbind call throws instead of doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPer1 = null;
    target.layoutPer2 = null;
    target.layoutPer3 = null;
    target.tvPerUnAgree = null;
    target.tvPerAgree = null;
  }
}
