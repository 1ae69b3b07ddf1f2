/*
 * Connects a NoteDetailActivity to its layout. An image view and three text views are stored on
 * the activity. Seven clickable views, namely back, edit, share and four rgs views, each forward
 * their click to the activity's onViewClick through a DebouncingOnClickListener. The clickable
 * views are held here so unbind can detach their listeners. The one-argument constructor looks up
 * views in the window's decor view, so it needs the content view already set. unbind may run once;
 * it nulls the activity's four view fields and this object's seven view references.
 */
package com.pritarel.edraw.ui.leNote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class NoteDetailActivity_ViewBinding implements Unbinder {
  private NoteDetailActivity target;

  private View backView;

  private View editView;

  private View shareView;

  private View rgsF1View;

  private View rgsF3View;

  private View rgsF4View;

  private View rgsF5View;

  @UiThread
  public NoteDetailActivity_ViewBinding(NoteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteDetailActivity_ViewBinding(final NoteDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from source or the view is not of the given class,
    // so a layout change fails here rather than as a null later.
    target.showImg = Utils.findRequiredViewAsType(source, R.id.note_detail_img, "field 'showImg'", ImageView.class);
    target.subjectName = Utils.findRequiredViewAsType(source, R.id.note_detail_subject_tv, "field 'subjectName'", TextView.class);
    target.noteTimeTv = Utils.findRequiredViewAsType(source, R.id.note_detail_time_tv, "field 'noteTimeTv'", TextView.class);
    target.noteTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_note_detail_title, "field 'noteTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_note_detail_back, "method 'onViewClick'");
    backView = view;
    // The listener passes the clicked view on, so onViewClick can branch on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_note_detail_edit, "method 'onViewClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_note_detail_share, "method 'onViewClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The four rgs views use the same onViewClick as the header buttons.
    view = Utils.findRequiredView(source, R.id.note_detail_rgs_f1, "method 'onViewClick'");
    rgsF1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.note_detail_rgs_f3, "method 'onViewClick'");
    rgsF3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.note_detail_rgs_f4, "method 'onViewClick'");
    rgsF4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.note_detail_rgs_f5, "method 'onViewClick'");
    rgsF5View = view;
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
    NoteDetailActivity target = this.target;
    // target doubles as the bound flag. Null means unbind has already run, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showImg = null;
    target.subjectName = null;
    target.noteTimeTv = null;
    target.noteTitleTv = null;

    // Clearing each listener before dropping the view stops the views from keeping the listener,
    // and through it the activity, reachable.
    backView.setOnClickListener(null);
    backView = null;
    editView.setOnClickListener(null);
    editView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    rgsF1View.setOnClickListener(null);
    rgsF1View = null;
    rgsF3View.setOnClickListener(null);
    rgsF3View = null;
    rgsF4View.setOnClickListener(null);
    rgsF4View = null;
    rgsF5View.setOnClickListener(null);
    rgsF5View = null;
  }
}
