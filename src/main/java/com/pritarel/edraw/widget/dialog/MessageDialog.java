/*
 * Builds a centered, cancelable dialog showing one message in a text view, and refuses to create
 * it while that message is empty.
 */
package com.pritarel.edraw.widget.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.BaseDialog;
import com.pritarel.edraw.commons.base.BaseDialogFragment;

public class MessageDialog {

    public final static class Builder extends BaseDialogFragment.DialogFragmentBuilder<Builder> {

        private TextView messageView;

        public Builder(BaseActivity activity) {
            super(activity);
            setContentViewRes(2131492948);
            setGravity(Gravity.CENTER);
            setWindowAnimations(android.R.style.Animation_Toast);
            setCancelable(true);

            messageView = findView(2131297147);
        }

        /**
         * Resolves the resource with getText rather than getString, so styled text keeps its
         * spans.
         */
        public Builder setMessage(int messageId){
            return setMessage(getContext().getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
           messageView.setText(message);
           return this;
        }



        @Override
        public BaseDialog create() {
            // Checks the text already on the view, so setMessage has to be called before create;
            // an empty message throws IllegalArgumentException.
            if (TextUtils.isEmpty(messageView.getText().toString()))
                throw new IllegalArgumentException("Dialog message not null");
            return super.create();
        }
    }
}
