/*
 * Binds UploadImgsActivity's upload screen with Butter Knife. The constructor fills nine activity
 * fields covering layouts, titles, hints, a button and a RecyclerView. It gives five views
 * debouncing click listeners that forward to onViewClick: the image button, the bottom done button
 * and the RecyclerView are both fields and click sources, while back and save are click-only.
 * Those five views are kept here so unbind can detach them, and unbind may be called once.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class UploadImgsActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; the null check there rejects a second call.
     */
    private UploadImgsActivity target;

    /**
     * Held only so unbind can remove each of these five listeners.
     */
    private View btImageView;
    private View bottomDoneButton;
    private View recyclerView;
    private View backImageView;
    private View saveImageView;

    @UiThread
    public UploadImgsActivity_ViewBinding(UploadImgsActivity target) {
        // Searches the whole window from its decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadImgsActivity_ViewBinding(UploadImgsActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException if the id is missing or the view is not a FrameLayout; the
        // quoted name identifies the field in the message.
        target.uploadViewLayout = Utils.findRequiredViewAsType(source, R.id.upload_layout, "field 'uploadViewLayout'", FrameLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.upload_img_title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.upload_title_tv, "field 'txtTitle'", TextView.class);
        // One lookup fills btImg and becomes a click source, and castView requires an ImageView.
        view = Utils.findRequiredView(source, R.id.upload_bt_img, "field 'btImg' and method 'onViewClick'");
        target.btImg = Utils.castView(view, R.id.upload_bt_img, "field 'btImg'", ImageView.class);
        btImageView = view;
        // The listener captures the target parameter, so it keeps calling the activity until
        // unbind clears it; a second click inside the debounce window is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The cast is to Button rather than ImageView, so the layout element must be a Button.
        view = Utils.findRequiredView(source, R.id.upload_bt, "field 'bottomDoneBt' and method 'onViewClick'");
        target.bottomDoneBt = Utils.castView(view, R.id.upload_bt, "field 'bottomDoneBt'", Button.class);
        bottomDoneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Hint text views are fields only and get no listener.
        target.emptyHint = Utils.findRequiredViewAsType(source, R.id.upload_recycler_empty_tv, "field 'emptyHint'", TextView.class);
        target.btBottomHintTv = Utils.findRequiredViewAsType(source, R.id.upload_bt_bottom_hint_tv, "field 'btBottomHintTv'", TextView.class);
        // The RecyclerView is cast and stored, and a click listener is set on the RecyclerView
        // itself.
        view = Utils.findRequiredView(source, R.id.upload_recycler_view, "field 'mRecyclerView' and method 'onViewClick'");
        target.mRecyclerView = Utils.castView(view, R.id.upload_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        recyclerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mSkViewLayout = Utils.findRequiredViewAsType(source, R.id.upload_skpad_view_layout, "field 'mSkViewLayout'", RelativeLayout.class);
        // Back and save have no activity field; onViewClick has to identify them from the view it
        // receives.
        view = Utils.findRequiredView(source, R.id.upload_back_img, "method 'onViewClick'");
        backImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_save_img, "method 'onViewClick'");
        saveImageView = view;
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
        // Taking and nulling the field first means a second unbind throws before it reaches any
        // view.
        UploadImgsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All nine activity fields are cleared, whether or not they carried a listener.
        target.uploadViewLayout = null;
        target.titleLayout = null;
        target.txtTitle = null;
        target.btImg = null;
        target.bottomDoneBt = null;
        target.emptyHint = null;
        target.btBottomHintTv = null;
        target.mRecyclerView = null;
        target.mSkViewLayout = null;

        // Listeners are removed so that no view keeps a reference to the activity after unbind.
        btImageView.setOnClickListener(null);
        btImageView = null;
        bottomDoneButton.setOnClickListener(null);
        bottomDoneButton = null;
        recyclerView.setOnClickListener(null);
        recyclerView = null;
        backImageView.setOnClickListener(null);
        backImageView = null;
        saveImageView.setOnClickListener(null);
        saveImageView = null;
    }
}
