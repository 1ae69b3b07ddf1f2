/*
 * Wires the picture detail screen. It stores the pager and bottom bar in the activity's fields,
 * and it sends taps on the delete, share, play and edit icons to the activity's single
 * onViewClick. The activity tells the icons apart by the View it receives. Each icon is also kept
 * in a private field so that unbind can remove its listener. The two-argument constructor does the
 * work; the one-argument form only supplies the window's root view.
 */
package com.pritarel.edraw.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.ViewPagerFixed;

public class HomePicDetailActivity_ViewBinding implements Unbinder {
  private HomePicDetailActivity target;

  private View deleteView;

  private View shareView;

  private View playView;

  private View editView;

  @UiThread
  public HomePicDetailActivity_ViewBinding(HomePicDetailActivity target) {
    // The decor view only contains the bound ids after the activity has set its content layout, so
    // this constructor must be called after that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePicDetailActivity_ViewBinding(final HomePicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_showpics_detail_viewPager, "field 'viewPager'", ViewPagerFixed.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.show_bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.show_delete_image, "method 'onViewClick'");
    deleteView = view;
    // The listener captures target, so as long as the listener is attached, the icon keeps the
    // activity reachable. The debouncing base class drops a second click that arrives before the
    // first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_share_image, "method 'onViewClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_draw_play_image, "method 'onViewClick'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_draw_edit_image, "method 'onViewClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomLayout = null;

    // Each listener is removed, and not just dropped from the field, because the views can outlive
    // this binding and would otherwise still call into the released activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    playView.setOnClickListener(null);
    playView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
