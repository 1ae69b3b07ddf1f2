/*
 * Connects a LeNotesActivity to its layout. Three views go into the activity's fields (title,
 * empty text and the auto-loading recycler view). Four clickable views each get a debouncing
 * listener that passes the clicked view to the activity's onViewClick, which tells them apart by
 * that view. This object keeps the clickable views because unbind must remove their listeners as
 * well as null the activity's fields. The one-argument constructor searches the window's decor
 * view, so the content view must already be set.
 */
package com.pritarel.edraw.ui.leNote;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.AutoLoadRecyclerView;

public class LeNotesActivity_ViewBinding implements Unbinder {
  private LeNotesActivity target;

  private View backView;

  private View editView;

  private View titleRightView;

  private View rightView;

  @UiThread
  public LeNotesActivity_ViewBinding(LeNotesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeNotesActivity_ViewBinding(final LeNotesActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.le_note_txt_title, "field 'txtTitle'", TextView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.le_notes_nothing_tv, "field 'emptyTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.le_notes_recview, "field 'mRecyclerView'", AutoLoadRecyclerView.class);
    // findRequiredView throws when the id is absent, and the quoted text names the method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.le_note_img_back, "method 'onViewClick'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.le_note_img_edit, "method 'onViewClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.le_note_title_right_img, "method 'onViewClick'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.le_note_img_right, "method 'onViewClick'");
    rightView = view;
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
    LeNotesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.emptyTv = null;
    target.mRecyclerView = null;

    // Each listener is removed before its view reference is dropped, so a view that outlives the
    // activity no longer holds a listener that leads back to it.
    backView.setOnClickListener(null);
    backView = null;
    editView.setOnClickListener(null);
    editView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
