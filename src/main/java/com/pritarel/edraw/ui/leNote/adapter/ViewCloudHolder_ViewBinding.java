/*
 * Looks up the cloud row's time label and picture list by id and stores them in ViewCloudHolder's
 * fields. Unbind later sets them back to null; the target field records whether the bindings are
 * still live.
 */
package com.pritarel.edraw.ui.leNote.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class ViewCloudHolder_ViewBinding implements Unbinder {
  private ViewCloudHolder target;

  @UiThread
  public ViewCloudHolder_ViewBinding(ViewCloudHolder target, View source) {
    this.target = target;

    // If the id is not in the row layout, or the view there is another type, this throws an
    // exception that names the field.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_cloud_time_tv, "field 'timeTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.item_cloud_pic_recyvw, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewCloudHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.recyclerView = null;
  }
}
