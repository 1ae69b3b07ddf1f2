/*
 * Consent screen shown before the main screen: the user can toggle the service and privacy checks,
 * open either document in a web view, agree, or decline. Agreeing clears the stored disagreement
 * flag and requests permissions. Declining sets the flag and shows a dialog whose cancel button
 * continues anyway. Both routes end by posting msgType to the message handler, and handleMessage
 * then replaces this screen with MainActivity.
 */
package com.pritarel.edraw.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.WebViewActivity;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.widget.dialog.TwoButtonDialog;

import app.ui.binding.ActivityPermissionBinding;

public class PermissionActivity extends BaseActivity<ActivityPermissionBinding> {
    /**
     * Set in initData from the intent's "msg" extra, 1 when absent, and posted back to the message
     * handler unchanged.
     */
    private int msgType = 1;

    /**
     * Package-level accessor so ConfirmListener, in the same package, can read the private field.
     */
    static int getMsgType(PermissionActivity activity) {
        return activity.msgType;
    }

    @Override
    public ActivityPermissionBinding inflateBinding() {
        return ActivityPermissionBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        // The checks and the agree button all start selected, so the screen opens in the agreed
        // state; only the service and privacy checks can be toggled later.
        binding.ivServiceCheck.setSelected(true);
        binding.ivPrivacyCheck.setSelected(true);
        binding.ivPermissionCheck.setSelected(true);
        binding.btnAgree.setSelected(true);
    }

    @Override
    public void initData() {
        msgType = getIntent().getIntExtra("msg", 1);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        // Subscriptions are made once the content is ready, since they need the bound views; the
        // returned disposables are not kept, hence the CheckResult suppression.
        clicks(binding.ivServiceCheck).subscribe(this::toggleServiceCheck);

        clicks(binding.ivPrivacyCheck).subscribe(this::togglePrivacyCheck);

        clicks(binding.btnDisagree).subscribe(this::showPermissionDialog);
        clicks(binding.btnAgree).subscribe(this::agreeAndContinue);

        clicksById(R.id.tv_agreement_link).subscribe(this::openUserAgreement);
        clicksById(R.id.tv_privacy_link).subscribe(this::openPrivacyPolicy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme is set before super.onCreate so it applies when the base class inflates the
        // layout.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setTheme(int resId) {
        super.setTheme(resId);
    }

    private void checkPermissions() {
        requestPermissionApi30(false,this::proceedToNext);
    }

    /**
     * The permission result is not inspected, so the screen moves on whether or not permissions
     * were granted.
     */
    private void proceedToNext(int result) {
        getMessageHandler().sendDelayed(msgType, 0L);
    }

    // Toggles the first check view
    private void toggleServiceCheck(Object placeholder) throws Exception {
        binding.ivServiceCheck.setSelected(!binding.ivServiceCheck.isSelected()); // Toggle the state
    }

    // Toggles the second check view
    private void togglePrivacyCheck(Object placeholder) throws Exception {
        binding.ivPrivacyCheck.setSelected(!binding.ivPrivacyCheck.isSelected()); // Toggle the state
    }

    // Method to show the permission dialog
    private void showPermissionDialog(Object placeholder) throws Exception {
        // Recorded before the dialog appears, so the refusal persists even if the user leaves the
        // dialog.
        AppPrefs.setDisagreePermission(activityContext, true);
        // The positive label is empty and ConfirmListener ignores that button; the cancel button
        // continues to the main screen just as agreeing does.
        new TwoButtonDialog.Builder(this)
                .setTitle(getString(R.string.allow_permission_title))
                .setMessage(getString(R.string.allow_permission_note))
                .setNegativeText(getString(R.string.dialog_cancel))
                .setPositiveText("")
                .setListener(new ConfirmListener(this))
                .show();
    }

    // Method to handle the user agreeing and proceeding
    private void agreeAndContinue(Object placeholder) throws Exception {
        AppPrefs.setDisagreePermission(activityContext, false);
        checkPermissions();
    }

    // Method to open the user agreement page
    private void openUserAgreement(Object placeholder) throws Exception {
        // Both document links pass a title and a URL from AppUtils to WebViewActivity under the
        // "title" and "url" keys.
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.user_agreement));
        bundle.putString("url", AppUtils.getServiceAgreementUrl(activity));
        startActivityWithBundle(WebViewActivity.class, bundle); // Opening new activity
    }

    // Method to open the privacy policy page
    private void openPrivacyPolicy(Object placeholder) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.privacy_policy));
        bundle.putString("url", AppUtils.getPrivacyPolicyUrl(activity));
        startActivityWithBundle(WebViewActivity.class, bundle); // Opening new activity
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, whatever its type, leads to the same exit: release the loading indicator,
        // then replace this screen with MainActivity.
        releaseLoading();
        startActivityAndFinish(MainActivity.class);
    }
}
