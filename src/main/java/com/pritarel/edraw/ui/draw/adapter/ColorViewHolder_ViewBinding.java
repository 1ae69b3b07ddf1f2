/*
 * Binds the TextView with id color_pic in a ColorViewHolder's view to its colorView field and
 * clears that field again on unbind. Unbinding twice throws IllegalStateException, because the
 * first call sets target to null.
 */
package com.pritarel.edraw.ui.draw.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class ColorViewHolder_ViewBinding implements Unbinder {
  private ColorViewHolder target;

  @UiThread
  public ColorViewHolder_ViewBinding(ColorViewHolder target, View source) {
    this.target = target;

    target.colorView = Utils.findRequiredViewAsType(source, R.id.color_pic, "field 'colorView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorView = null;
  }
}
