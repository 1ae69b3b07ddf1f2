/*
 * Binds MyLeNotesActivity's notes RecyclerView field and clears it on unbind, which may run only
 * once.
 */
package com.pritarel.edraw.ui.main.device;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class MyLeNotesActivity_ViewBinding implements Unbinder {
  private MyLeNotesActivity target;

  @UiThread
  public MyLeNotesActivity_ViewBinding(MyLeNotesActivity target) {
    // Searches from the window's decor view, so this must run after the activity's content view is
    // set, or the required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLeNotesActivity_ViewBinding(MyLeNotesActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.le_mynotes_recyview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLeNotesActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
  }
}
