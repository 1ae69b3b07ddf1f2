/*
 * Builds a centered, non-cancelable dialog that shows a single text message. setMessage writes the
 * text and hides the view only when the text is null. show() also hides it when the text is empty,
 * so that check happens at display time.
 */
package com.pritarel.edraw.widget.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.BaseDialog;
import com.pritarel.edraw.commons.base.BaseDialogFragment.DialogFragmentBuilder;

public final class TextDialog {

    public static final class Builder
            extends DialogFragmentBuilder<Builder> {

        private TextView messageView;

        public Builder(BaseActivity activity) {
            super(activity);
            setContentViewRes(R.layout.view_dialog_text);
            setGravity(Gravity.CENTER);
            setWindowAnimations(android.R.style.Animation_Toast);
            setCancelable(false);

            messageView = (TextView) findView(R.id.tv_dialog_text_message);
        }

        public TextDialog.Builder setMessage(@StringRes int id) {
            return setMessage(getContext().getText(id));
        }

        public TextDialog.Builder setMessage(CharSequence text) {
            messageView.setText(text);
            // Null hides the view here, but empty text leaves it visible until show() checks it.
            messageView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * The empty-text check sits in show(), so it sees the final text no matter how many times
         * setMessage was called.
         */
        @Override
        public BaseDialog show() {
            if ("".equals(messageView.getText().toString())) {
                messageView.setVisibility(View.GONE);
            }
            return super.show();
        }
    }

}
