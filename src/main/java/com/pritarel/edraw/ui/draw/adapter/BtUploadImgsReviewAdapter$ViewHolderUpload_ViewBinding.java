/*
 * Attaches a ViewHolderUpload to the views of its item layout. The constructor finds five required
 * child views in the source view, casts each one to its field's type and stores it on the holder.
 * unbind() later sets those same fields back to null. The holder is kept in a field so that unbind
 * knows which object to clear.
 */
package com.pritarel.edraw.ui.draw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.TextProgressBar;

public class BtUploadImgsReviewAdapter$ViewHolderUpload_ViewBinding implements Unbinder {
  private BtUploadImgsReviewAdapter.ViewHolderUpload target;

  @UiThread
  public BtUploadImgsReviewAdapter$ViewHolderUpload_ViewBinding(
      BtUploadImgsReviewAdapter.ViewHolderUpload target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another class, and the
    // quoted text names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_upload_pb, "field 'progressBar'", TextProgressBar.class);
    target.statueTv = Utils.findRequiredViewAsType(source, R.id.item_upload_statue_tv, "field 'statueTv'", TextView.class);
    target.showOKImg = Utils.findRequiredViewAsType(source, R.id.item_upload_show_img, "field 'showOKImg'", ImageView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.item_upload_num_tv, "field 'numTv'", TextView.class);
    target.showOKImgSet = Utils.findRequiredViewAsType(source, R.id.item_upload_show_img_set, "field 'showOKImgSet'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BtUploadImgsReviewAdapter.ViewHolderUpload target = this.target;
    // The first unbind nulls target, so a second call on the same binding always reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.statueTv = null;
    target.showOKImg = null;
    target.numTv = null;
    target.showOKImgSet = null;
  }
}
