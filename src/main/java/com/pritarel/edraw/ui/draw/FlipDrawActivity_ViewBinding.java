/*
 * Connects FlipDrawActivity to its layout through Butter Knife. The constructor looks up each
 * required view by id and stores four of them in the activity's fields. It also attaches a
 * debouncing click listener to eight views, and every one of them forwards to the activity's
 * single onViewClick. The binder keeps its own reference to each clickable view so that unbind can
 * later detach those listeners and null the activity fields. Binding must happen after the
 * activity's content view is set, and unbind may run only once.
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

public class FlipDrawActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; a null value marks the bindings as
     * already cleared.
     */
    private FlipDrawActivity target;

    /**
     * Each clickable view is kept here, including dismiss, save, play, add-color and the two fun
     * views that the activity never stores, because unbind needs them to remove the listeners.
     */
    private View eraserImageView;
    private View undoImageView;
    private View dismissImageView;
    private View saveImageView;
    private View playImageView;
    private View addColorImageView;
    private View fun1View;
    private View fun2View;

    @UiThread
    public FlipDrawActivity_ViewBinding(FlipDrawActivity target) {
        // Uses the window's decor view as the search root, so any view in the whole window can be
        // found; if the content view is not set yet, the lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlipDrawActivity_ViewBinding(FlipDrawActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has a different class; the quoted text names the field in that error message.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.draw_image, "field 'mImageView'", SketchpadView.class);
        target.mFunRgs = Utils.findRequiredViewAsType(source, R.id.draw_fun_rgs, "field 'mFunRgs'", RadioGroup.class);
        View view;
        // One lookup serves both the eraserImage field and the click listener, and castView then
        // checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.draw_eraser_img, "field 'eraserImage' and method 'onViewClick'");
        target.eraserImage = Utils.castView(view, R.id.draw_eraser_img, "field 'eraserImage'", ImageView.class);
        eraserImageView = view;
        // The anonymous listener captures the constructor's target parameter, not the field, so
        // nulling the field in unbind does not silence it; only removing the listener does. The
        // debounce drops a click that arrives before earlier clicks are re-enabled on the main
        // thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.draw_undo_image, "field 'mUndoImage' and method 'onViewClick'");
        target.mUndoImage = Utils.castView(view, R.id.draw_undo_image, "field 'mUndoImage'", ImageView.class);
        undoImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Views with no activity field are bound only for clicks; onViewClick receives the clicked
        // view, which is what lets it tell the eight sources apart.
        view = Utils.findRequiredView(source, R.id.draw_dismiss_image, "method 'onViewClick'");
        dismissImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.draw_save_image, "method 'onViewClick'");
        saveImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.draw_play_image, "method 'onViewClick'");
        playImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_draw_add_color_image, "method 'onViewClick'");
        addColorImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.draw_fun1, "method 'onViewClick'");
        fun1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.draw_fun2, "method 'onViewClick'");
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
        // Reads the field and then clears it before anything else, so a second call finds null and
        // throws instead of calling methods on views that are already nulled.
        FlipDrawActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to views of a layout that is going away.
        target.mImageView = null;
        target.mFunRgs = null;
        target.eraserImage = null;
        target.mUndoImage = null;

        // Removing each listener breaks the link from the view back to the activity that the
        // listener holds; nulling the field then releases the view from this binder.
        eraserImageView.setOnClickListener(null);
        eraserImageView = null;
        undoImageView.setOnClickListener(null);
        undoImageView = null;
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
