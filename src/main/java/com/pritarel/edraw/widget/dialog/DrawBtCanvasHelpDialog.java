/*
 * Shows a full-screen dialog that embeds a web view, built with AgentWeb inside a container view,
 * and loads the help URL from AppUtils.getHelpUrl. The web view is paused, resumed and destroyed
 * along with the hosting activity's lifecycle. The static lastShownTime records, in epoch
 * milliseconds, the last show or close-button click. A close click is reported to the optional
 * OnCloseListener.
 */
package com.pritarel.edraw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.BaseDialog;
import com.pritarel.edraw.commons.base.BaseDialogFragment;
import com.pritarel.edraw.util.AppUtils;

/**
 * @description:帮助页面弹窗
 */
public final class DrawBtCanvasHelpDialog {

    /**
     * Shared by every Builder; it is written in show and in the close-button click.
     */
    public static long lastShownTime;
    public static boolean enabled = true;

    /**
     * Each Builder creates its own web view and registers an activity lifecycle observer when
     * constructed, whether or not show is ever called.
     */
    public static final class Builder extends BaseDialogFragment.DialogFragmentBuilder<TextDialog.Builder> implements View.OnClickListener {

        private DrawBtCanvasHelpDialog.OnCloseListener closeListener;
        private boolean cancelable2 = true;
        private ConstraintLayout webContainer;
        private ImageView closeButton;
        private AgentWeb agentWeb;

        public Builder(BaseActivity ac) {
            super(ac);
            setContentViewRes(2131492960);
            setGravity(Gravity.CENTER);
            setWindowAnimations(2131820843);

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            setWidth( ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight( ViewGroup.LayoutParams.MATCH_PARENT);

            webContainer = findView(2131296762);
            closeButton = findView(2131296394);
            closeButton.setOnClickListener(this);

            // The web view fills the container, shows the default progress indicator, asks before
            // opening pages in other apps and uses strict security checks. The go call starts
            // loading the help page during construction.
            agentWeb = AgentWeb.with(ac)
                    .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .createAgentWeb()
                    .ready()
                    .go(AppUtils.getHelpUrl(ac));

            // Forwards the activity's resume, pause and destroy to the web view. The observer
            // keeps agentWeb reachable for as long as the activity's lifecycle holds it.
            ac.getLifecycle().addObserver(new DefaultLifecycleObserver() {

                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onResume(owner);
                    agentWeb.getWebLifeCycle().onResume();
                }

                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onPause(owner);
                    agentWeb.getWebLifeCycle().onPause();
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onDestroy(owner);
                    agentWeb.getWebLifeCycle().onDestroy();
                }
            });


        }

        @Override
        public BaseDialog show() {
            // The timestamp is taken before the superclass shows the dialog.
            lastShownTime = System.currentTimeMillis();
            return super.show();
        }

        public DrawBtCanvasHelpDialog.Builder setCancelable2(boolean cancelable) {
            cancelable2 = cancelable;
            return this;
        }

        public DrawBtCanvasHelpDialog.Builder setCloseListener(DrawBtCanvasHelpDialog.OnCloseListener listener) {
            closeListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Passes the current dialog to the listener and refreshes lastShownTime; any dismissal
            // is up to the listener.
            if (closeListener != null) closeListener.onClose(getDialog());
            lastShownTime = System.currentTimeMillis();
        }
    }

    public interface OnCloseListener {

        void onClose(Dialog dialog);
    }

}
