/*
 * Builds a centered dialog with a title, a message and positive and negative buttons, set up by
 * chained setters that write straight into the inflated views. The create method hides an empty
 * title, rejects an empty message and applies the optional outside-touch setting. A button click
 * may first dismiss the dialog, depending on cancelable3, and then reports which button was
 * pressed to the ButtonListener.
 */
package com.pritarel.edraw.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.BaseDialog;
import com.pritarel.edraw.commons.base.BaseDialogFragment;

public final class TwoButtonDialog {

    public final static class Builder extends BaseDialogFragment.DialogFragmentBuilder<Builder>
            implements View.OnClickListener {

        private ButtonListener listener;
        /**
         * When true, which is the default, a click on either button calls dismiss2 before the
         * listener runs.
         */
        private boolean cancelable3 = true;
        /**
         * Boxed so that null means "not set"; in that case create leaves the dialog's own setting
         * alone.
         */
        private Boolean canceledOnTouchOutside;

        private TextView titleView;
        private TextView messageView;

        private TextView positiveButton;
        private View divider;
        private TextView negativeButton;

        public Builder(BaseActivity activity) {
            super(activity);
            setContentViewRes(2131493063);
            setWindowAnimations(2131820842);
            setGravity(Gravity.CENTER);


            titleView = findView(2131297151);
            messageView = findView(2131297150);
            positiveButton = findView(2131297148);
            divider = findView(2131297213);
            negativeButton = findView(2131297149);


            positiveButton.setOnClickListener(this);
            negativeButton.setOnClickListener(this);

        }

        public Builder setCancelable3(boolean cancelable) {
            cancelable3 = cancelable;
            return this;
        }

        /**
         * Applied to the dialog when it is created, after the cancelable setting.
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setPositiveText(int textId) {
            return setPositiveText(getContext().getText(textId));
        }

        /**
         * Null or empty text hides the positive button and the divider and switches the negative
         * button to the other of two background drawables. Non-empty text shows both views and
         * restores the first background.
         */
        public Builder setPositiveText(CharSequence text){
            positiveButton.setText(text);
            positiveButton.setVisibility( text == null || "".equals(text.toString())?View.GONE:View.VISIBLE );
            divider.setVisibility( text == null || "".equals(text.toString())?View.GONE:View.VISIBLE );
            negativeButton.setBackgroundResource( text == null || "".equals(text.toString()) ? 2131230882 : 2131231035);
            return this;
        }

        /**
         * Follows the same visibility rules as setPositiveText. The color argument is a color
         * resource id, resolved through getResources.
         */
        public Builder setPositiveTextWithColor( CharSequence text,int color){
            positiveButton.setText(text);
            positiveButton.setTextColor(getResources().getColor(color));
            positiveButton.setVisibility( text == null || "".equals(text.toString())?View.GONE:View.VISIBLE );
            divider.setVisibility( text == null || "".equals(text.toString())?View.GONE:View.VISIBLE );
            negativeButton.setBackgroundResource( text == null || "".equals(text.toString()) ? 2131230882 : 2131231035);
            return this;
        }

        public Builder setNegativeText(int textId) {
            return setNegativeText(getContext().getText(textId));
        }

        /**
         * Empty text hides the negative button and one more view looked up by id. A later
         * non-empty text does not show them again. The text must not be null, because toString is
         * called on it.
         */
        public Builder setNegativeText(CharSequence text){
            negativeButton.setText(text);

            if ("".equals(text.toString()) ) {
                findView(2131296758).setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);

            }
            return this;
        }


        public Builder setListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMessage(int textId) {
            return setMessage(getContext().getText(textId));
        }

        public Builder setMessage(CharSequence message){
            messageView.setText(message);
            return this;
        }

        public Builder setMessageTextSize(float size){
            messageView.setTextSize(size);
            return this;
        }

        public Builder setTitle(int textId) {
            // The title is resolved through the base builder's getString2 rather than through the
            // context.
            return setTitle(getString2(textId));
        }

        public Builder setTitle(CharSequence message){
            titleView.setText(message);
            return this;
        }



        @Override
        public BaseDialog create() {
            if ("".equals(titleView.getText().toString()))
                titleView.setVisibility(View.GONE);

            if ("".equals(messageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            } else {
                BaseDialog dialog = super.create();
                if (canceledOnTouchOutside != null) {
                    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                }
                return dialog;
            }
        }

        @Override
        public void onClick(View view) {
            if (cancelable3)
                dismiss2();

            if (listener != null) {
                if (view == negativeButton) {
                    listener.onNegative(getDialog());

                } else if (view == positiveButton) {
                    listener.onPositive(getDialog());
                }
            }
        }
    }

    public interface ButtonListener {

        void onPositive(Dialog dialog);

        void onNegative(Dialog dialog);

    }

}
