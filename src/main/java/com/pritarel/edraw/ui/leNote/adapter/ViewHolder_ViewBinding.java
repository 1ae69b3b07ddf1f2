/*
 * Copies the four views of a "my notes" row into ViewHolder's fields by id, each with a type
 * check. Unbind nulls them in the same order and refuses a second call.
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

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // All four lookups must succeed: a single missing id throws, and the holder cannot be built.
    target.deleteImg = Utils.findRequiredViewAsType(source, R.id.item_mylenotes_delete, "field 'deleteImg'", ImageView.class);
    target.notesImg = Utils.findRequiredViewAsType(source, R.id.item_mylenotes_pic_img, "field 'notesImg'", ImageView.class);
    target.notesName = Utils.findRequiredViewAsType(source, R.id.item_mylenotes_name, "field 'notesName'", TextView.class);
    target.notesNums = Utils.findRequiredViewAsType(source, R.id.item_mylenotes_nums, "field 'notesNums'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a failure partway through the nulling below still leaves the
    // binding marked as released.
    this.target = null;

    target.deleteImg = null;
    target.notesImg = null;
    target.notesName = null;
    target.notesNums = null;
  }
}
