/*
 * Binds AlbumPreviewActivity's pager, select image, original-size checkbox and done views by id
 * into the activity's fields. Clicks on the select image and the back view go to the activity's
 * onViewClick through debouncing listeners, which drop rapid repeat clicks. The done text view
 * gets no listener here, because the activity sets its own click handler. Unbind nulls these
 * fields, detaches both listeners, and throws if it is called twice.
 */
package com.pritarel.edraw.ui.scanpic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.ViewPagerFixed;

public class AlbumPreviewActivity_ViewBinding implements Unbinder {
  private AlbumPreviewActivity target;

  /**
   * Kept only so unbind can remove the select image's click listener.
   */
  private View viewSelectedPic;

  private View viewBack;

  @UiThread
  public AlbumPreviewActivity_ViewBinding(AlbumPreviewActivity target) {
    // With no source view, lookups start from the window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumPreviewActivity_ViewBinding(final AlbumPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.album_pre_viewPager, "field 'mViewPager'", ViewPagerFixed.class);
    // Bound both as a field and as a click target, so the activity can swap its selected and
    // unselected drawables.
    view = Utils.findRequiredView(source, R.id.album_pre_selecte_img, "field 'mSelectedPicImg' and method 'onViewClick'");
    target.mSelectedPicImg = Utils.castView(view, R.id.album_pre_selecte_img, "field 'mSelectedPicImg'", ImageView.class);
    viewSelectedPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mOrigionaldPicCb = Utils.findRequiredViewAsType(source, R.id.album_pre_origion_cb, "field 'mOrigionaldPicCb'", CheckBox.class);
    target.mDoneTv = Utils.findRequiredViewAsType(source, R.id.album_pre_done_tv, "field 'mDoneTv'", TextView.class);
    target.doneNumTv = Utils.findRequiredViewAsType(source, R.id.album_pre_done_num_tv, "field 'doneNumTv'", TextView.class);
    // The back view is looked up only to attach its click listener; no field receives it.
    view = Utils.findRequiredView(source, R.id.album_pre_back, "method 'onViewClick'");
    viewBack = view;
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
    AlbumPreviewActivity target = this.target;
    // A second call stops here instead of dereferencing the listener views that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSelectedPicImg = null;
    target.mOrigionaldPicCb = null;
    target.mDoneTv = null;
    target.doneNumTv = null;

    viewSelectedPic.setOnClickListener(null);
    viewSelectedPic = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
