/*
 * Binds UploadFinishedEditActivity's layout with Butter Knife. A sketchpad, a pen-size label and a
 * pen-size seek bar go into activity fields with no listeners attached here. Four click-only
 * views, for back, ok, add-color and redraw, get debouncing listeners that forward to onViewClick.
 * Those four views are kept so unbind can detach them, and unbind may run only once.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

public class UploadFinishedEditActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value makes a later unbind throw.
     */
    private UploadFinishedEditActivity target;

    private View backImageView;
    private View okImageView;
    private View addColorView;
    private View redrawTextView;

    @UiThread
    public UploadFinishedEditActivity_ViewBinding(UploadFinishedEditActivity target) {
        // Searches from the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadFinishedEditActivity_ViewBinding(UploadFinishedEditActivity target, View source) {
        this.target = target;

        // Each of these three lookups throws IllegalStateException if its id is missing or the
        // view has the wrong class.
        target.mSketchpadView = Utils.findRequiredViewAsType(source, R.id.upload_finished_edit_sk_image, "field 'mSketchpadView'", SketchpadView.class);
        target.sizeTv = Utils.findRequiredViewAsType(source, R.id.upload_finished_edit_pen_size_tv, "field 'sizeTv'", TextView.class);
        // The SeekBar is only stored here; no change listener is attached, so reacting to its
        // value is left to the activity.
        target.sizeSb = Utils.findRequiredViewAsType(source, R.id.upload_finished_edit_pen_size_sb, "field 'sizeSb'", SeekBar.class);
        View view;
        // Click-only view with no activity field; onViewClick must tell the four sources apart by
        // the view passed to it.
        view = Utils.findRequiredView(source, R.id.upload_finished_edit_back_img, "method 'onViewClick'");
        backImageView = view;
        // The listener captures the target parameter, so it stays active until unbind removes it;
        // quick repeat clicks inside the debounce window are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_finished_edit_ok_img, "method 'onViewClick'");
        okImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_finished_edit_addcolor, "method 'onViewClick'");
        addColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_finished_edit_redraw_tv, "method 'onViewClick'");
        redrawTextView = view;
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
        // Nulling this.target first makes a repeated unbind throw before it touches the views.
        UploadFinishedEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSketchpadView = null;
        target.sizeTv = null;
        target.sizeSb = null;

        // Each listener holds the activity, so it is cleared before the binder drops the view.
        backImageView.setOnClickListener(null);
        backImageView = null;
        okImageView.setOnClickListener(null);
        okImageView = null;
        addColorView.setOnClickListener(null);
        addColorView = null;
        redrawTextView.setOnClickListener(null);
        redrawTextView = null;
    }
}
