/*
 * Binds FlipPhotoActivity's layout with Butter Knife. Two views go into activity fields, and four
 * views get debouncing click listeners that all forward to onViewClick. The flip view is both a
 * field and a click source, while the cropped image is a field with no listener. The clickable
 * views are also kept here so that unbind can detach them, and unbind may be called once only.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.EraserImage;

public class FlipPhotoActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check in unbind relies on that.
     */
    private FlipPhotoActivity target;

    private View flipImageView;
    private View shareImageView;
    private View editImageView;
    private View cropImageView;

    @UiThread
    public FlipPhotoActivity_ViewBinding(FlipPhotoActivity target) {
        // Searches the whole window from its decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlipPhotoActivity_ViewBinding(FlipPhotoActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException if the layout lacks this id; castView throws if the view is
        // not an ImageView.
        view = Utils.findRequiredView(source, R.id.crop_flip_image, "field 'flipImageView' and method 'onViewClick'");
        target.flipImageView = Utils.castView(view, R.id.crop_flip_image, "field 'flipImageView'", ImageView.class);
        flipImageView = view;
        // The listener captures the target parameter, so it keeps calling the activity until
        // unbind removes it; a second click arriving inside the debounce window is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // EraserImage is found and cast in one step and gets no listener, so unbind only has to
        // null this field.
        target.cropedImage = Utils.findRequiredViewAsType(source, R.id.crop_croped_image, "field 'cropedImage'", EraserImage.class);
        view = Utils.findRequiredView(source, R.id.crop_share_image, "method 'onViewClick'");
        shareImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.crop_edit_image, "method 'onViewClick'");
        editImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.crop_crop_image, "method 'onViewClick'");
        cropImageView = view;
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
        // Nulling this.target before anything else makes a repeated unbind throw rather than call
        // methods on views that are already null.
        FlipPhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flipImageView = null;
        target.cropedImage = null;

        // Clearing the listener before dropping the view releases the activity the listener
        // captured.
        flipImageView.setOnClickListener(null);
        flipImageView = null;
        shareImageView.setOnClickListener(null);
        shareImageView = null;
        editImageView.setOnClickListener(null);
        editImageView = null;
        cropImageView.setOnClickListener(null);
        cropImageView = null;
    }
}
