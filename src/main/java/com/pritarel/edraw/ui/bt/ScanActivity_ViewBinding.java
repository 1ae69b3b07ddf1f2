/*
 * Binds the QR scanning view and the flash toggle image of ScanActivity and nulls both on unbind;
 * they are looked up from the window decor view unless another root is given. Construction throws
 * if either id is absent or its view has another class.
 */
package com.pritarel.edraw.ui.bt;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.pritarel.edraw.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    target.zbarview = Utils.findRequiredViewAsType(source, R.id.zbarview, "field 'zbarview'", ZXingView.class);
    target.flashImg = Utils.findRequiredViewAsType(source, R.id.scan_flash_iv, "field 'flashImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local before clearing the field lets the resets below run while
    // this.target is already null.
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zbarview = null;
    target.flashImg = null;
  }
}
