/*
 * Looks up a note picture cell's image and text views by id and stores them in
 * ViewCloudItemHolder. Unbind clears them, and it may be called only once.
 */
package com.pritarel.edraw.ui.leNote.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class ViewCloudItemHolder_ViewBinding implements Unbinder {
  private ViewCloudItemHolder target;

  @UiThread
  public ViewCloudItemHolder_ViewBinding(ViewCloudItemHolder target, View source) {
    this.target = target;

    target.picture = Utils.findRequiredViewAsType(source, R.id.item_le_notes_pic, "field 'picture'", ImageView.class);
    target.nameUserTv = Utils.findRequiredViewAsType(source, R.id.item_le_notes_more, "field 'nameUserTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewCloudItemHolder target = this.target;
    // A second unbind throws here because the first unbind already set target to null. Clearing
    // target before the fields is what makes a repeat call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
    target.nameUserTv = null;
  }
}
