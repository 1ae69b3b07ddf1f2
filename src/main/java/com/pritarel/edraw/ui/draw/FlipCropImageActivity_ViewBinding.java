/*
 * Binds FlipCropImageActivity's single CropImageView field from its layout and clears it again in
 * unbind, which throws if the bindings were already cleared.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.printeredit.crop.CropImageView;

public class FlipCropImageActivity_ViewBinding implements Unbinder {
  private FlipCropImageActivity target;

  @Override
  @CallSuper
  public void unbind() {
    FlipCropImageActivity flipCropImageActivity = this.target;
    if (flipCropImageActivity != null) {
      this.target = null;
      flipCropImageActivity.mCropImageView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }

  @UiThread
  public FlipCropImageActivity_ViewBinding(FlipCropImageActivity flipCropImageActivity) {
    // Uses the window's decor view, so the content view must be set first or the lookup fails.
    this(flipCropImageActivity, flipCropImageActivity.getWindow().getDecorView());
  }

  @UiThread
  public FlipCropImageActivity_ViewBinding(FlipCropImageActivity flipCropImageActivity, View view) {
    this.target = flipCropImageActivity;
    // Throws IllegalStateException naming mCropImageView if the id is absent or the view is not a
    // CropImageView.
    flipCropImageActivity.mCropImageView = Utils.findRequiredViewAsType(view, R.id.ci_pt_camera_crop_done, "field 'mCropImageView'", CropImageView.class);
  }
}
