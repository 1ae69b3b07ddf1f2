/*
 * Binds the manual screen: the PDFView that shows the manual and a back image. No click handling
 * is wired here, so unbind only nulls the two fields.
 */
package com.pritarel.edraw.ui.main.about;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.pritarel.edraw.R;

public class ManualActivity_ViewBinding implements Unbinder {
  private ManualActivity target;

  @UiThread
  public ManualActivity_ViewBinding(ManualActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManualActivity_ViewBinding(ManualActivity target, View source) {
    this.target = target;

    // The cast to PDFView comes from the pdfviewer library; if the layout declares a different
    // view class under this id, binding throws.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.about_app_manual_pdfView, "field 'pdfView'", PDFView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back_manual, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.imgBack = null;
  }
}
