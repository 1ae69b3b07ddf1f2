/*
 * Binds NewCanvasDrawActivity to views whose ids carry a c_ prefix. It has the same shape as the
 * FlipDrawActivity binder: four views go into activity fields, and eight views get debouncing
 * click listeners that all forward to onViewClick. Undo is bound before eraser here. The binder
 * keeps each clickable view so unbind can detach its listener and then null the activity fields.
 * Binding needs the content view already set, and unbind may run only once.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

public class NewCanvasDrawActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; the null check there rejects a second call.
     */
    private NewCanvasDrawActivity target;

    /**
     * These fields exist only so unbind can reach each view whose listener it must remove,
     * including the six views that the activity itself never stores.
     */
    private View undoImageView;
    private View eraserImageView;
    private View dismissImageView;
    private View saveImageView;
    private View playImageView;
    private View addColorImageView;
    private View fun1View;
    private View fun2View;

    @UiThread
    public NewCanvasDrawActivity_ViewBinding(NewCanvasDrawActivity target) {
        // Searches from the window's decor view, so every id must be present once the content view
        // is set, or the lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewCanvasDrawActivity_ViewBinding(NewCanvasDrawActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException if c_draw_image is missing or is not a SketchpadView; the
        // quoted field name appears in that message.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.c_draw_image, "field 'mImageView'", SketchpadView.class);
        target.mFunRgs = Utils.findRequiredViewAsType(source, R.id.c_draw_fun_rgs, "field 'mFunRgs'", RadioGroup.class);
        View view;
        // A single lookup both fills mUndoImage and becomes a click source, so the ImageView cast
        // has to succeed before the listener is attached.
        view = Utils.findRequiredView(source, R.id.c_draw_undo_image, "field 'mUndoImage' and method 'onViewClick'");
        target.mUndoImage = Utils.castView(view, R.id.c_draw_undo_image, "field 'mUndoImage'", ImageView.class);
        undoImageView = view;
        // The anonymous listener captures the target parameter rather than the field, so it stays
        // live until unbind clears it; rapid repeat clicks inside the debounce window are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.c_draw_eraser_img, "field 'eraserImage' and method 'onViewClick'");
        target.eraserImage = Utils.castView(view, R.id.c_draw_eraser_img, "field 'eraserImage'", ImageView.class);
        eraserImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Bound only for clicks; onViewClick gets the clicked view and must use it to tell the
        // eight sources apart.
        view = Utils.findRequiredView(source, R.id.c_draw_dismiss_image, "method 'onViewClick'");
        dismissImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.c_draw_save_image, "method 'onViewClick'");
        saveImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.c_draw_play_image, "method 'onViewClick'");
        playImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.c_draw_add_color_image, "method 'onViewClick'");
        addColorImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.c_draw_fun1, "method 'onViewClick'");
        fun1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.c_draw_fun2, "method 'onViewClick'");
        fun2View = view;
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
        // Taking and nulling the field first means a second unbind finds null and throws before it
        // touches any view.
        NewCanvasDrawActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the activity's references to views that belong to a layout that is being torn
        // down.
        target.mImageView = null;
        target.mFunRgs = null;
        target.mUndoImage = null;
        target.eraserImage = null;

        // Each listener holds the activity, so it is removed before the view reference itself is
        // dropped.
        undoImageView.setOnClickListener(null);
        undoImageView = null;
        eraserImageView.setOnClickListener(null);
        eraserImageView = null;
        dismissImageView.setOnClickListener(null);
        dismissImageView = null;
        saveImageView.setOnClickListener(null);
        saveImageView = null;
        playImageView.setOnClickListener(null);
        playImageView = null;
        addColorImageView.setOnClickListener(null);
        addColorImageView = null;
        fun1View.setOnClickListener(null);
        fun1View = null;
        fun2View.setOnClickListener(null);
        fun2View = null;
    }
}
