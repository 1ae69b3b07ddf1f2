/*
 * Builds a centered, full-width confirmation dialog whose layout holds a cancel view and a confirm
 * view. Cancel only dismisses. Confirm hands the dialog to the optional ConfirmListener and then
 * dismisses.
 */
package com.pritarel.edraw.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.BaseDialogFragment;

public class ConfirmDialog {

    public final static class Builder extends BaseDialogFragment.DialogFragmentBuilder<Builder> {

        private ConfirmListener listener;

        public Builder(BaseActivity activity) {
            super(activity);
            setContentViewRes(2131492947);
            setGravity(Gravity.CENTER);
            setWindowAnimations(android.R.style.Animation_Toast);
            setWidth( ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );


            // Handlers are attached after setContentViewRes, whose layout provides the views
            // findView returns.
            findView(2131296711).setOnClickListener( this::onCancelClick );
            findView(2131296395).setOnClickListener( this::onConfirmClick );

        }

        private void onCancelClick(View view) {
            dismiss2();
        }

        private void onConfirmClick(View view) {
            // The listener runs before dismiss2 is called; with no listener, confirm just
            // dismisses.
            if (listener != null)
                listener.onConfirm(getDialog());

            dismiss2();
        }


        public Builder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }


    }

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
