/*
 * Launch screen that fades the logo and then routes the user. If the privacy declaration is
 * agreed, it opens MainActivity and finishes shortly after; otherwise it shows a non-cancellable
 * privacy dialog. The fade's end callback and the dialog's agree button both call tryProceed,
 * which routes only after the animation has both started and ended. The dialog is built once,
 * dismissed on pause and shown again on restart, so it survives the user leaving and returning. A
 * launch that is not the task root finishes at once without animating.
 */
package com.pritarel.edraw.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.BaseDialog;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.WebViewActivity;
import com.pritarel.edraw.util.AppUtils;

import app.ui.binding.ActivitySplashBinding;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> implements  Animation.AnimationListener {
    private AlphaAnimation logoAnimation;

    /**
     * Both flags must be true before tryProceed routes: started is set just before the animation
     * runs, ended in onAnimationEnd.
     */
    private boolean animationEnded = false;
    private boolean animationStarted = false;

    private BaseDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Splash theme applied before super.onCreate so the first frame uses it.
        setTheme(R.style.SplashTheme);
        super.onCreate(savedInstanceState);
        setImmersiveMode();
    }

    @Override
    protected void onDestroy() {
        if (binding != null && binding.ivLogo != null) {
            // Clears the logo background so the view no longer holds its drawable, then requests a
            // garbage collection.
            binding.ivLogo.setBackground(null);
        }
        System.gc();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed while paused, for example when a document page is opened from it, and shown
        // again in onRestart.
        if (privacyDialog != null)
            privacyDialog.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (privacyDialog != null)
            privacyDialog.show();
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public ActivitySplashBinding inflateBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // If another activity sits below this one in the task, the splash closes at once without
        // animating or routing.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Fades from fully opaque to 80% over SPLASH_ANIM_DURATION_MS (1000 ms by default), runs
        // once and keeps the final alpha; this activity is the listener, so onAnimationEnd drives
        // the next step.
        logoAnimation = new AlphaAnimation(1f, 0.8f);
        logoAnimation.setDuration(AppConstants.SPLASH_ANIM_DURATION_MS);
        logoAnimation.setRepeatCount(0);
        logoAnimation.setFillAfter(true);
        logoAnimation.setAnimationListener(this);
        animationStarted = true;
        binding.ivLogo.startAnimation(logoAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationEnded = true;
        // Skips routing when the activity is already finishing, so no dialog or screen is started
        // from a closing activity.
        if (!activity.isFinishing()) {
            tryProceed();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Synchronized so callers route one at a time. It is called from onAnimationEnd and after
     * agreeing; by the time of agreeing both flags are already true, so proceedIfReady runs again
     * and now finds the declaration agreed.
     */
    private synchronized void tryProceed() {
        releaseLoading();
        if (animationEnded & animationStarted) {
            proceedIfReady();
        }
    }

    private void proceedIfReady() {


        // Routing depends only on the stored agreement: false shows the dialog, true opens
        // MainActivity.
        if (!AppPrefs.isDeclarationAgreed(activityContext)) {
            showPrivacyDialog(true);

        } else {
            //skip to main activity
            startActivityOf(MainActivity.class);
            // Finishing is delayed 500 ms after MainActivity starts, so the splash stays behind
            // while the new screen appears.
            getMessageHandler().postDelayed(this::finish, 500L);
        }
    }

    private void showPrivacyDialog(boolean flag) {
        if (privacyDialog == null) {
            BaseDialog.DialogBuilder<?> privacyPolicyDialogBuilder = new BaseDialog.DialogBuilder<>(this);

            // Built non-cancellable, so the user must choose agree or exit to leave it.
            privacyDialog = privacyPolicyDialogBuilder.setContentViewRes(R.layout.dialog_privacy_policy).setWidth(-1).setHeight(-1).
                    setCancelable(false).create();

            // Views and listeners are set up only when the dialog is first built; later calls
            // reuse them.
            TextView userProtocol = privacyDialog.findViewById(R.id.tv_conten);
            TextView privacy = privacyDialog.findViewById(R.id.tv_conten1);
            View btnExit = privacyDialog.findViewById(R.id.btn_exit);
            View btnAgree = privacyDialog.findViewById(R.id.btn_ok_right);

            //用户协议
            userProtocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.user_agreement));
                    bundle.putString("url", AppUtils.getServiceAgreementUrl(activity));
                    startActivityWithBundle(WebViewActivity.class, bundle);
                }
            });

            //隐私政策
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.privacy_policy));
                    bundle.putString("url", AppUtils.getPrivacyPolicyUrl(activity));
                    startActivityWithBundle(WebViewActivity.class, bundle);
                }
            });

            btnExit.setOnClickListener(this::onDisagreeClicked);

            btnAgree.setOnClickListener(this::onAgreeClicked);
        }
        // flag chooses between show and dismiss; if either throws, the dialog is dismissed instead
        // of letting the exception escape.
        try {
            if (flag) {
                privacyDialog.show();
            } else {
                privacyDialog.dismiss();
            }
        } catch (Exception e) {
            if (privacyDialog != null)
                privacyDialog.dismiss();
        }
    }

    private void onAgreeClicked(View v) {
        // Agreement is saved before tryProceed, so proceedIfReady reads it as agreed and opens
        // MainActivity.
        AppPrefs.setDeclarationAgreed(activityContext, true);
        tryProceed();
    }

    private void onDisagreeClicked(View v) {
        // Declining closes the splash without saving anything, so the dialog appears again on the
        // next launch.
        finish();
    }



}
