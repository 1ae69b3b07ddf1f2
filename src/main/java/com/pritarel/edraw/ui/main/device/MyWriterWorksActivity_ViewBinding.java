/*
 * Binds MyWriterWorksActivity's list, empty-state text, manage button and bottom bar, and sends
 * clicks from six views to its single onViewClick handler. Every lookup is required, so each id
 * must exist in the layout or construction throws. unbind clears the four activity fields,
 * detaches all six listeners, and may run only once.
 */
package com.pritarel.edraw.ui.main.device;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.AutoLoadRecyclerView;

public class MyWriterWorksActivity_ViewBinding implements Unbinder {
  private MyWriterWorksActivity target;

  /**
   * Kept only so unbind can detach the click listeners. These fields hold every clickable view,
   * including the manage button that is also titleRight.
   */
  private View manageView;

  private View backView;

  private View rightLeftView;

  private View selectAllView;

  private View selectNoneView;

  private View deleteView;

  @UiThread
  public MyWriterWorksActivity_ViewBinding(MyWriterWorksActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWriterWorksActivity_ViewBinding(final MyWriterWorksActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the class, so the layout must use AutoLoadRecyclerView at
    // this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_writer_works_recycler_view, "field 'mRecyclerView'", AutoLoadRecyclerView.class);
    target.mNothintTv = Utils.findRequiredViewAsType(source, R.id.my_writer_works_nothing_tv, "field 'mNothintTv'", TextView.class);
    // A single lookup both stores the manage button as titleRight and wires it to onViewClick.
    view = Utils.findRequiredView(source, R.id.tv_my_writer_works_manage, "field 'titleRight' and method 'onViewClick'");
    target.titleRight = Utils.castView(view, R.id.tv_my_writer_works_manage, "field 'titleRight'", TextView.class);
    this.manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_writer_works_bottom, "field 'bottomLayout'", RelativeLayout.class);
    // From here on, the five views are click-only: each gets no activity field, just a debounced
    // listener forwarding to onViewClick.
    view = Utils.findRequiredView(source, R.id.iv_my_writer_works_back, "method 'onViewClick'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_writer_works_right_left, "method 'onViewClick'");
    this.rightLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_writer_works_bottom_select_all, "method 'onViewClick'");
    this.selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_writer_works_bottom_select_none, "method 'onViewClick'");
    this.selectNoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_writer_works_bottom_delete, "method 'onViewClick'");
    this.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWriterWorksActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mNothintTv = null;
    target.titleRight = null;
    target.bottomLayout = null;

    // Listeners are cleared before the references are dropped, so no tap reaches the activity once
    // it is unbound.
    this.manageView.setOnClickListener(null);
    this.manageView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.rightLeftView.setOnClickListener(null);
    this.rightLeftView = null;
    this.selectAllView.setOnClickListener(null);
    this.selectAllView = null;
    this.selectNoneView.setOnClickListener(null);
    this.selectNoneView = null;
    this.deleteView.setOnClickListener(null);
    this.deleteView = null;
  }
}
