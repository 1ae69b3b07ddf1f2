/*
 * Wires PrinterErrorImgCropActivity's crop view field and its five buttons. The one-argument
 * constructor searches the window's decor view, and each button gets a debouncing click listener
 * that forwards the clicked view to onViewClick. unbind clears the field, each listener and each
 * button reference, and a second unbind throws IllegalStateException.
 */
package com.pritarel.edraw.ui.printer.errors;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.printeredit.crop.CropImageView;

public class PrinterErrorImgCropActivity_ViewBinding implements Unbinder {
    private PrinterErrorImgCropActivity target;

    private View cancelView;
    private View rotateLeftView;
    private View rotateRestoreView;
    private View rotateRightView;
    private View doneView;

    @UiThread
    public PrinterErrorImgCropActivity_ViewBinding(PrinterErrorImgCropActivity target) {
        // Looking up from the decor view searches the whole window, so the layout must already be
        // in place when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrinterErrorImgCropActivity_ViewBinding(final PrinterErrorImgCropActivity target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of the wrong type, throws at bind time with the field or method
        // name in the message.
        target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.printer_error_crop_img, "field 'mCropImageView'", CropImageView.class);
        view = Utils.findRequiredView(source, R.id.printer_error_crop_cancel_tv, "method 'onViewClick'");
        cancelView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so all
        // five buttons share onViewClick and are told apart there by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.printer_error_crop_done_tv, "method 'onViewClick'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.printer_error_crop_rotate_left, "method 'onViewClick'");
        rotateLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.printer_error_crop_rotate_restore, "method 'onViewClick'");
        rotateRestoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.printer_error_crop_rotate_right, "method 'onViewClick'");
        rotateRightView = view;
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
        PrinterErrorImgCropActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so the check above catches any later unbind call.
        this.target = null;

        target.mCropImageView = null;

        // Removing the listeners drops the anonymous classes, which hold the activity through the
        // captured final target.
        cancelView.setOnClickListener(null);
        cancelView = null;
        doneView.setOnClickListener(null);
        doneView = null;
        rotateLeftView.setOnClickListener(null);
        rotateLeftView = null;
        rotateRestoreView.setOnClickListener(null);
        rotateRestoreView = null;
        rotateRightView.setOnClickListener(null);
        rotateRightView = null;
    }
}
