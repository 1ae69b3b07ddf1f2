/*
 * Connects AddNoteActivity to its layout. The constructor looks up each required view by id,
 * stores it in the matching activity field, and attaches click listeners that all forward to the
 * activity's single onViewClick method, which must tell the sources apart by the view passed in.
 * The binder keeps its own references to the nine clickable views so that unbind can detach their
 * listeners later. unbind is meant to be called once after construction: it clears the activity's
 * fields and the binder's references, and a second call throws.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

public class AddNoteActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value here is what marks the
   * bindings as already cleared.
   */
  private AddNoteActivity target;

  /**
   * This and the following View fields exist so unbind can remove click listeners; three of them
   * (eraser, undo, bt) are also held by the activity, and the rest are reachable only here.
   */
  private View eraserImgView;

  private View undoImageView;

  private View btImgView;

  private View backImgView;

  private View saveBtImgView;

  private View addColorImageView;

  private View settingImageView;

  private View fun1View;

  private View fun2View;

  @Override
  @CallSuper
  public void unbind() {
    // Target is copied to a local and nulled before any other work, so a repeat call fails with
    // the clear message even if a later step of this call threw.
    AddNoteActivity addNoteActivity = this.target;
    if (addNoteActivity != null) {
      this.target = null;
      addNoteActivity.mImageView = null;
      addNoteActivity.pressureTv = null;
      addNoteActivity.eraserImage = null;
      addNoteActivity.mFunRgs = null;
      addNoteActivity.mUndoImage = null;
      addNoteActivity.btImg = null;
      addNoteActivity.nameEt = null;
      // These View fields cannot be null here, because the constructor either stored a found view
      // or threw before finishing. Each listener captured the activity, so removing it drops the
      // view's link to the activity.
      this.eraserImgView.setOnClickListener(null);
      this.eraserImgView = null;
      this.undoImageView.setOnClickListener(null);
      this.undoImageView = null;
      this.btImgView.setOnClickListener(null);
      this.btImgView = null;
      this.backImgView.setOnClickListener(null);
      this.backImgView = null;
      this.saveBtImgView.setOnClickListener(null);
      this.saveBtImgView = null;
      this.addColorImageView.setOnClickListener(null);
      this.addColorImageView = null;
      this.settingImageView.setOnClickListener(null);
      this.settingImageView = null;
      this.fun1View.setOnClickListener(null);
      this.fun1View = null;
      this.fun2View.setOnClickListener(null);
      this.fun2View = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }

  @UiThread
  public AddNoteActivity_ViewBinding(AddNoteActivity addNoteActivity) {
    // Searches the window's decor view, so it must run only after the activity's content view is
    // set; otherwise every required lookup fails.
    this(addNoteActivity, addNoteActivity.getWindow().getDecorView());
  }

  @UiThread
  public AddNoteActivity_ViewBinding(final AddNoteActivity addNoteActivity, View view) {
    this.target = addNoteActivity;
    // A missing id or a view of another type raises IllegalStateException carrying the quoted
    // description, so layout and field mismatches show up at bind time.
    addNoteActivity.mImageView = Utils.findRequiredViewAsType(view, R.id.add_note_image, "field 'mImageView'", SketchpadView.class);
    addNoteActivity.pressureTv = Utils.findRequiredViewAsType(view, R.id.add_note_p_tv, "field 'pressureTv'", TextView.class);
    // Found and cast in two steps because the same view backs both a field and the click method;
    // the description names both uses so a failed lookup reports either one.
    View eraserImg = Utils.findRequiredView(view, R.id.add_note_eraser_img, "field 'eraserImage' and method 'onViewClick'");
    addNoteActivity.eraserImage = Utils.castView(eraserImg, R.id.add_note_eraser_img, "field 'eraserImage'", ImageView.class);
    this.eraserImgView = eraserImg;
    // DebouncingOnClickListener drops clicks that arrive before its reset is posted back to the
    // main thread, so a quick double tap reaches onViewClick once.
    eraserImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addNoteActivity.onViewClick(view);
      }
    });
    addNoteActivity.mFunRgs = Utils.findRequiredViewAsType(view, R.id.add_note_fun_rgs, "field 'mFunRgs'", RadioGroup.class);
    View undoImage = Utils.findRequiredView(view, R.id.add_note_undo_image, "field 'mUndoImage' and method 'onViewClick'");
    addNoteActivity.mUndoImage = Utils.castView(undoImage, R.id.add_note_undo_image, "field 'mUndoImage'", ImageView.class);
    this.undoImageView = undoImage;
    undoImage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addNoteActivity.onViewClick(view);
      }
    });
    View btImg = Utils.findRequiredView(view, R.id.add_note_bt_img, "field 'btImg' and method 'onViewClick'");
    addNoteActivity.btImg = Utils.castView(btImg, R.id.add_note_bt_img, "field 'btImg'", ImageView.class);
    this.btImgView = btImg;
    btImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addNoteActivity.onViewClick(view);
      }
    });
    addNoteActivity.nameEt = Utils.findRequiredViewAsType(view, R.id.add_note_name_et, "field 'nameEt'", EditText.class);
    // Views bound only to the click method are kept solely in the binder, not on the activity.
    this.backImgView = Utils.findRequiredView(view, R.id.add_note_back_img, "method 'onViewClick'");
    this.backImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addNoteActivity.onViewClick(view);
      }
    });
    this.saveBtImgView = Utils.findRequiredView(view, R.id.add_note_save_bt_img, "method 'onViewClick'");
    this.saveBtImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addNoteActivity.onViewClick(view);
      }
    });
    this.addColorImageView = Utils.findRequiredView(view, R.id.add_note_add_color_image, "method 'onViewClick'");
    this.addColorImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addNoteActivity.onViewClick(view);
      }
    });
    this.settingImageView = Utils.findRequiredView(view, R.id.add_note_setting_image, "method 'onViewClick'");
    this.settingImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addNoteActivity.onViewClick(view);
      }
    });
    this.fun1View = Utils.findRequiredView(view, R.id.add_note_fun1, "method 'onViewClick'");
    this.fun1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addNoteActivity.onViewClick(view);
      }
    });
    this.fun2View = Utils.findRequiredView(view, R.id.add_note_fun2, "method 'onViewClick'");
    this.fun2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addNoteActivity.onViewClick(view);
      }
    });
  }
}
