/*
 * Wires BtDrawActivity to its layout by id: nine activity fields receive views, and sixteen views
 * get click listeners that all forward to onViewClick, so that method must branch on the clicked
 * view. Five views serve as both a field and a click source. Four are fields only: the sketchpad,
 * the pressure text, the function radio group and the mode layout. Eleven are click sources only.
 * Construction must finish before unbind, which clears every field, detaches every listener and
 * throws if called again.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

public class BtDrawActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this null check is what rejects a second unbind.
   */
  private BtDrawActivity target;

  /**
   * Listener-holding views, kept so unbind can detach them; the last eleven of these fields, from
   * backImgView on, are not stored anywhere on the activity.
   */
  private View lockImgView;

  private View btImgView;

  private View eraserImgView;

  private View undoImageView;

  private View showModeView;

  private View backImgView;

  /**
   * The four mode directions share one handler, so inside onViewClick only their ids tell them
   * apart.
   */
  private View modeLeftView;

  private View modeTopView;

  private View modeRightView;

  private View modeBottomView;

  private View startPlayImgView;

  private View saveBtImgView;

  private View addColorImageView;

  private View settingImageView;

  private View fun1View;

  private View fun2View;

  @Override
  @CallSuper
  public void unbind() {
    // Target is copied and nulled before anything else, so any later call finds null and throws
    // even if this call fails partway.
    BtDrawActivity btDrawActivity = this.target;
    if (btDrawActivity != null) {
      this.target = null;
      // Clears all nine activity fields; any activity code that runs after unbind must expect
      // these to be null.
      btDrawActivity.lockImg = null;
      btDrawActivity.btImg = null;
      btDrawActivity.mImageView = null;
      btDrawActivity.pressureTv = null;
      btDrawActivity.eraserImage = null;
      btDrawActivity.mFunRgs = null;
      btDrawActivity.mUndoImage = null;
      btDrawActivity.showDrawMode = null;
      btDrawActivity.showModeLayout = null;
      // Each listener captured the activity, so detaching it breaks the link from view to
      // activity; these fields are non-null here because the constructor throws on any missing
      // view.
      this.lockImgView.setOnClickListener(null);
      this.lockImgView = null;
      this.btImgView.setOnClickListener(null);
      this.btImgView = null;
      this.eraserImgView.setOnClickListener(null);
      this.eraserImgView = null;
      this.undoImageView.setOnClickListener(null);
      this.undoImageView = null;
      this.showModeView.setOnClickListener(null);
      this.showModeView = null;
      this.backImgView.setOnClickListener(null);
      this.backImgView = null;
      this.modeLeftView.setOnClickListener(null);
      this.modeLeftView = null;
      this.modeTopView.setOnClickListener(null);
      this.modeTopView = null;
      this.modeRightView.setOnClickListener(null);
      this.modeRightView = null;
      this.modeBottomView.setOnClickListener(null);
      this.modeBottomView = null;
      this.startPlayImgView.setOnClickListener(null);
      this.startPlayImgView = null;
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
    // Reached only when target is already null, meaning unbind ran before.
    throw new IllegalStateException("Bindings already cleared.");
  }

  @UiThread
  public BtDrawActivity_ViewBinding(BtDrawActivity btDrawActivity) {
    // Looks up views under the window's decor view, so the content view must already be set or
    // every required lookup throws.
    this(btDrawActivity, btDrawActivity.getWindow().getDecorView());
  }

  @UiThread
  public BtDrawActivity_ViewBinding(final BtDrawActivity btDrawActivity, View view) {
    this.target = btDrawActivity;
    // Found and cast separately because this view is both the lockImg field and a click source;
    // the description names both for the error message.
    View lockImg = Utils.findRequiredView(view, R.id.bt_draw_lock_img, "field 'lockImg' and method 'onViewClick'");
    btDrawActivity.lockImg = Utils.castView(lockImg, R.id.bt_draw_lock_img, "field 'lockImg'", ImageView.class);
    this.lockImgView = lockImg;
    // Debounced: taps that arrive before the listener re-enables itself on the main thread are
    // ignored, so a fast double tap calls onViewClick once.
    lockImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    View btImg = Utils.findRequiredView(view, R.id.bt_draw_bt_img, "field 'btImg' and method 'onViewClick'");
    btDrawActivity.btImg = Utils.castView(btImg, R.id.bt_draw_bt_img, "field 'btImg'", ImageView.class);
    this.btImgView = btImg;
    btImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    // If the layout lacks this id or the view is not a SketchpadView, IllegalStateException naming
    // mImageView is thrown; lookups after a failure never run, so the fields bound before it stay
    // set.
    btDrawActivity.mImageView = Utils.findRequiredViewAsType(view, R.id.bt_draw_image, "field 'mImageView'", SketchpadView.class);
    btDrawActivity.pressureTv = Utils.findRequiredViewAsType(view, R.id.bt_draw_p_tv, "field 'pressureTv'", TextView.class);
    View eraserImg = Utils.findRequiredView(view, R.id.bt_draw_eraser_img, "field 'eraserImage' and method 'onViewClick'");
    btDrawActivity.eraserImage = Utils.castView(eraserImg, R.id.bt_draw_eraser_img, "field 'eraserImage'", ImageView.class);
    this.eraserImgView = eraserImg;
    eraserImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    btDrawActivity.mFunRgs = Utils.findRequiredViewAsType(view, R.id.bt_draw_fun_rgs, "field 'mFunRgs'", RadioGroup.class);
    View undoImage = Utils.findRequiredView(view, R.id.bt_draw_undo_image, "field 'mUndoImage' and method 'onViewClick'");
    btDrawActivity.mUndoImage = Utils.castView(undoImage, R.id.bt_draw_undo_image, "field 'mUndoImage'", ImageView.class);
    this.undoImageView = undoImage;
    undoImage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    // showDrawMode is both a field and a click source; the LinearLayout bound next is a field
    // only, so clicks on it are not routed to onViewClick.
    View showMode = Utils.findRequiredView(view, R.id.bt_draw_show_mode, "field 'showDrawMode' and method 'onViewClick'");
    btDrawActivity.showDrawMode = Utils.castView(showMode, R.id.bt_draw_show_mode, "field 'showDrawMode'", ImageView.class);
    this.showModeView = showMode;
    showMode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    btDrawActivity.showModeLayout = Utils.findRequiredViewAsType(view, R.id.bt_draw_mode_layout, "field 'showModeLayout'", LinearLayout.class);
    // From here on, views are bound only for clicks and held only in this binder.
    this.backImgView = Utils.findRequiredView(view, R.id.bt_draw_back_img, "method 'onViewClick'");
    this.backImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    // Left, top, right and bottom mode views all call the same onViewClick; only the passed view's
    // id distinguishes them.
    this.modeLeftView = Utils.findRequiredView(view, R.id.bt_draw_mode_left, "method 'onViewClick'");
    this.modeLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    this.modeTopView = Utils.findRequiredView(view, R.id.bt_draw_mode_top, "method 'onViewClick'");
    this.modeTopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    this.modeRightView = Utils.findRequiredView(view, R.id.bt_draw_mode_right, "method 'onViewClick'");
    this.modeRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    this.modeBottomView = Utils.findRequiredView(view, R.id.bt_draw_mode_bottom, "method 'onViewClick'");
    this.modeBottomView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    this.startPlayImgView = Utils.findRequiredView(view, R.id.bt_draw_start_play_img, "method 'onViewClick'");
    this.startPlayImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    this.saveBtImgView = Utils.findRequiredView(view, R.id.bt_draw_save_bt_img, "method 'onViewClick'");
    this.saveBtImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    this.addColorImageView = Utils.findRequiredView(view, R.id.bt_draw_add_color_image, "method 'onViewClick'");
    this.addColorImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    this.settingImageView = Utils.findRequiredView(view, R.id.bt_draw_setting_image, "method 'onViewClick'");
    this.settingImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    this.fun1View = Utils.findRequiredView(view, R.id.bt_draw_fun1, "method 'onViewClick'");
    this.fun1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
    this.fun2View = Utils.findRequiredView(view, R.id.bt_draw_fun2, "method 'onViewClick'");
    this.fun2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        btDrawActivity.onViewClick(view);
      }
    });
  }
}
