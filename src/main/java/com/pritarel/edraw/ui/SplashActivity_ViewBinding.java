/*
 * Binds the reOpenApp image view of SplashActivity, found from the activity's window or from a
 * given root view, and nulls it again on unbind; construction throws if the view is missing or has
 * a different type.
 */
package com.pritarel.edraw.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.reOpenApp = Utils.findRequiredViewAsType(source, R.id.reOpenApp, "field 'reOpenApp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.reOpenApp = null;
  }
}
