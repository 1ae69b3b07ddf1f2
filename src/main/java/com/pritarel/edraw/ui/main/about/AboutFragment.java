/*
 * Builds the about screen. initData shows the app icon and a version line and binds a
 * HistoryDataPresenter scoped to the host activity, so the presenter is shared with anything else
 * that asks that activity's provider for the same class. initListener maps each row's clicks to a
 * handler. The handlers open the manual, one of four web pages through WebViewActivity, or the
 * bound-device list, and tapping the version title asks the presenter for a version check.
 */
package com.pritarel.edraw.ui.main.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseFragment;
import com.pritarel.edraw.glide.ImageLoader;
import com.pritarel.edraw.ui.main.HistoryDataPresenter;
import com.pritarel.edraw.ui.main.WebViewActivity;
import com.pritarel.edraw.util.AppUtils;

import app.ui.binding.ProfileBinding;

public class AboutFragment extends BaseFragment<ProfileBinding> {

    private HistoryDataPresenter viewModel;

    private void initViewModel() {
        viewModel = new ViewModelProvider(activity).get(HistoryDataPresenter.class);
    }

    private void openManual(Object object) throws Exception {
        Intent intent = new Intent(getActivity(), ManualActivity.class);
        getActivity().startActivity(intent);
    }

    private void openTermsPage(Object object) throws Exception {
        openWebPage(getString(R.string.service_agreement), AppUtils.getServiceAgreementUrl(activity));
    }

    private void openPrivacyPage(Object object) throws Exception {
        openWebPage(getString(R.string.privacy_policy), AppUtils.getPrivacyPolicyUrl(activity));
    }

    private void openLicensePage(Object object) throws Exception {
        openWebPage(getString(R.string.personal_info_policy), AppUtils.getPersonalInfoUrl(activity));
    }

    private void openHelpPage(Object object) throws Exception {
        openWebPage(getString(R.string.third_party_sdk), AppUtils.getThirdPartySdkUrl(activity));
    }

    /**
     * This handler and openDeviceSettings both open BoundedDeviceActivity with no extras, so both
     * rows lead to the same screen in its normal, non-picking mode.
     */
    private void openBoundDevices(Object object) throws Exception {
        Intent intent = new Intent(getActivity(), BoundedDeviceActivity.class);
        getActivity().startActivity(intent);
    }

    private void openDeviceSettings(Object object) throws Exception {
        Intent intent = new Intent(getActivity(), BoundedDeviceActivity.class);
        getActivity().startActivity(intent);
    }

    private void resetClickCount() {
        lastActionTime = 0;
    }

    /**
     * lastActionTime acts as a gate. The first tap records the time and starts a version check,
     * and later taps do nothing until the posted reset sets it back to 0 two seconds later, so at
     * most one check starts per 2000 ms.
     */
    private void onEasterEggClick(Object object) throws Exception {
        if (lastActionTime == 0) {
            lastActionTime = System.currentTimeMillis();
            viewModel.checkVersion(true);
            Runnable resetListener = () -> resetClickCount();
            getMessageHandler().postDelayed(resetListener, 2000);
        }
    }

    /**
     * WebViewActivity receives the page title and address under the keys "title" and "url".
     */
    private void openWebPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        startActivityWithExtras(WebViewActivity.class, bundle);
    }

    @Override
    public void initData() {
        ImageLoader.loadResourceImage(activity, R.mipmap.icon, binding.avatarView);
        // The label is the format string's text followed directly by the version name, with no
        // formatting arguments applied.
        String version = getString(R.string.app_version_format) + AppUtils.getVersionName(getActivity());
        binding.titleView.setText(version);
        initViewModel();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListener() {
        clicksById(R.id.tipsLayout).subscribe(this::openManual);
        clicksById(R.id.serviceAgreementLayout).subscribe(this::openTermsPage);
        clicksById(R.id.privacyPolicyLayout).subscribe(this::openPrivacyPage);
        clicksById(R.id.personalInfoLayout).subscribe(this::openLicensePage);
        clicksById(R.id.helpLayout).subscribe(this::openHelpPage);
        clicksById(R.id.boundDevicesLayout).subscribe(this::openBoundDevices);
        clicksById(R.id.deviceSettingsLayout).subscribe(this::openDeviceSettings);
        clicksById(R.id.titleView).subscribe(this::onEasterEggClick);
    }

    @Override
    public ProfileBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return ProfileBinding.inflate(inflater, parent, false);
    }
}
