/*
 * Binds PlayDrawActivity's playback screen with Butter Knife. The constructor fills eight activity
 * fields and gives six views debouncing click listeners that all forward to onViewClick. The back,
 * play/pause, save and share views are both fields and click sources, while the slow and quick
 * controls are click-only, and the title, sketchpad and progress bar have no listener. Clickable
 * views are also kept here so that unbind can detach them, and unbind works only once.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

public class PlayDrawActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses that to reject a repeated call.
     */
    private PlayDrawActivity target;

    /**
     * References kept only for unbind, which must remove the listener from each of these six
     * views.
     */
    private View backImageView;
    private View playPauseImageView;
    private View saveImageView;
    private View shareImageView;
    private View slowView;
    private View quickView;

    @UiThread
    public PlayDrawActivity_ViewBinding(PlayDrawActivity target) {
        // Uses the decor view as the search root, so the content view must already be set or every
        // required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayDrawActivity_ViewBinding(PlayDrawActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException if the id is missing or the view is not a RelativeLayout.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.play_title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.play_draw_title_txt, "field 'txtTitle'", TextView.class);
        // The same view fills imgBack and carries a click listener; castView throws if it is not
        // an ImageView.
        view = Utils.findRequiredView(source, R.id.play_draw_back_img, "field 'imgBack' and method 'onViewClick'");
        target.imgBack = Utils.castView(view, R.id.play_draw_back_img, "field 'imgBack'", ImageView.class);
        backImageView = view;
        // The listener captures the target parameter, so it keeps calling the activity until
        // unbind removes it; a click inside the debounce window after another click is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The sketchpad and progress bar are fields only and get no listener, so unbind just nulls
        // them.
        target.mSketchpadView = Utils.findRequiredViewAsType(source, R.id.play_draw_image, "field 'mSketchpadView'", SketchpadView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.play_draw_play_pb, "field 'mProgressBar'", ProgressBar.class);
        // One view serves as the play/pause toggle image and as its click source.
        view = Utils.findRequiredView(source, R.id.play_draw_play_play, "field 'mPlayOrPauseImg' and method 'onViewClick'");
        target.mPlayOrPauseImg = Utils.castView(view, R.id.play_draw_play_play, "field 'mPlayOrPauseImg'", ImageView.class);
        playPauseImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_draw_title_save_img, "field 'saveImageview' and method 'onViewClick'");
        target.saveImageview = Utils.castView(view, R.id.play_draw_title_save_img, "field 'saveImageview'", ImageView.class);
        saveImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_draw_title_share_img, "field 'shareImageview' and method 'onViewClick'");
        target.shareImageview = Utils.castView(view, R.id.play_draw_title_share_img, "field 'shareImageview'", ImageView.class);
        shareImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The slow and quick controls have no activity field; onViewClick must tell them apart by
        // the view it receives.
        view = Utils.findRequiredView(source, R.id.play_draw_play_slow, "method 'onViewClick'");
        slowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_draw_play_quick, "method 'onViewClick'");
        quickView = view;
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
        // Nulling the field before any other step makes a second unbind throw instead of calling
        // methods on views that are already nulled.
        PlayDrawActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eight activity fields are cleared, including the views that have no listener.
        target.titleLayout = null;
        target.txtTitle = null;
        target.imgBack = null;
        target.mSketchpadView = null;
        target.mProgressBar = null;
        target.mPlayOrPauseImg = null;
        target.saveImageview = null;
        target.shareImageview = null;

        // Removing each listener breaks the link from the view back to the activity before the
        // binder drops the view.
        backImageView.setOnClickListener(null);
        backImageView = null;
        playPauseImageView.setOnClickListener(null);
        playPauseImageView = null;
        saveImageView.setOnClickListener(null);
        saveImageView = null;
        shareImageView.setOnClickListener(null);
        shareImageView = null;
        slowView.setOnClickListener(null);
        slowView = null;
        quickView.setOnClickListener(null);
        quickView = null;
    }
}
