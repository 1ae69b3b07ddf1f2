/*
 * Finds a ViewHolder's two ImageViews by resource id when constructed and nulls them again on
 * unbind, so a missing or wrongly typed view fails at binding time.
 */
package com.pritarel.edraw.ui.main.device.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class ViewHolder_ViewBinding implements Unbinder {
    private ViewHolder target;

    @UiThread
    public ViewHolder_ViewBinding(ViewHolder target, View source) {
        this.target = target;

        target.picture = Utils.findRequiredViewAsType(source, R.id.picture,  "field 'picture'", ImageView.class);
        target.showPicState = Utils.findRequiredViewAsType(source, R.id.iv_work_pic_state,  "field 'showPicState'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a second unbind call throw at the check
        // above.
        this.target = null;

        target.picture = null;
        target.showPicState = null;
    }
}
