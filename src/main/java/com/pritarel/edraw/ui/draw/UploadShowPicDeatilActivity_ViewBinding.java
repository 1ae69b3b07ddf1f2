/*
 * Binds UploadShowPicDeatilActivity's single PhotoView into its photoView field, with no click
 * listeners, so unbind only has to null that field once.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.pritarel.edraw.R;

public class UploadShowPicDeatilActivity_ViewBinding implements Unbinder {
    private UploadShowPicDeatilActivity target;

    @UiThread
    public UploadShowPicDeatilActivity_ViewBinding(UploadShowPicDeatilActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadShowPicDeatilActivity_ViewBinding(UploadShowPicDeatilActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException if the id is absent or the view is not a PhotoView.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.upload_detail_pv, "field 'photoView'", PhotoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling the field first makes a second unbind throw.
        UploadShowPicDeatilActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
    }
}
