/*
 * Shows a text box under a title bar. Tapping the bar's right action only checks the text: it
 * shows a toast when the text is blank after trimming, and otherwise nothing is sent or saved.
 */
package com.pritarel.edraw.ui.main.about;

import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;

import app.ui.binding.EditTitleBinding;

public class FeedBackActivity extends BaseActivity<EditTitleBinding> {


    @Override
    public void initData() {
    }

    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        if (TextUtils.isEmpty(binding.editText.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.english_tab_empty_tip), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getTitleBarId() {
        return R.id.titleBar;
    }

    @Override
    public EditTitleBinding inflateBinding() {
        return EditTitleBinding.inflate(getLayoutInflater());
    }
}
