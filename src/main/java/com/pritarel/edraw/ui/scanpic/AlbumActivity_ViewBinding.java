/*
 * Binds AlbumActivity's views by id from a source view into the activity's fields, and sends
 * clicks on the done and preview views to the activity's onViewClick through debouncing listeners,
 * which drop rapid repeat clicks. The constructor does every lookup at once. Unbind must come
 * after it: it nulls the same fields, detaches both click listeners, and throws if it is called a
 * second time.
 */
package com.pritarel.edraw.ui.scanpic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.AutoLoadRecyclerView;

public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  /**
   * Kept only so unbind can detach the click listener from the done view.
   */
  private View viewDone;

  private View viewPreview;

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target) {
    // With no source view, lookups search the whole window from its decor view down, so the
    // activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so every bound id must exist in the layout; the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.done, "field 'mNext' and method 'onViewClick'");
    target.mNext = Utils.castView(view, R.id.done, "field 'mNext'", TextView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.doneNumTv = Utils.findRequiredViewAsType(source, R.id.done_num_tv, "field 'doneNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onViewClick'");
    target.preview = Utils.castView(view, R.id.preview, "field 'preview'", TextView.class);
    viewPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_show_all_pics, "field 'mRecyclerView'", AutoLoadRecyclerView.class);
    target.cbBottomCb = Utils.findRequiredViewAsType(source, R.id.album_origion_cb, "field 'cbBottomCb'", CheckBox.class);
    target.rlAlbumBottom = Utils.findRequiredViewAsType(source, R.id.rl_album_bottom, "field 'rlAlbumBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumActivity target = this.target;
    // A second call stops here instead of reaching the listener views that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNext = null;
    target.doneNumTv = null;
    target.preview = null;
    target.mRecyclerView = null;
    target.cbBottomCb = null;
    target.rlAlbumBottom = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
    viewPreview.setOnClickListener(null);
    viewPreview = null;
  }
}
