/*
 * Builds a bottom-anchored, full-width message dialog with an icon, title, tip line, optional
 * clickable link and up to two buttons, and reports clicks through MessageDialogListener. Most
 * setters write straight into the inflated views. The link text and listener are only stored.
 * create() then hides an empty tip, rejects an empty message and turns the stored link text into a
 * clickable span. Both buttons share onClick, which can dismiss first and then picks the listener
 * callback by comparing the clicked view.
 */
package com.pritarel.edraw.widget.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.BaseDialog;
import com.pritarel.edraw.commons.base.BaseDialogFragment.DialogFragmentBuilder;

public class MessageDialog2 {

    public interface MessageDialogListener {

        void onLeftClick(Dialog dialog);

        void onLinkClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

    public static final class Builder
            extends DialogFragmentBuilder<MessageDialog2.Builder>
            implements View.OnClickListener {

        private ImageView iconView;
        private TextView titleView;
        private TextView tipView;
        private TextView messageView;
        private TextView linkView;
        private TextView leftButton;
        private TextView rightButton;
        private View divider;
        private MessageDialogListener listener;
        private String linkText;

        /**
         * When true, which is the default, either button closes the dialog before the listener
         * runs.
         */
        private boolean dismissOnClick = true;


        public Builder(BaseActivity activity) {
            super(activity);
            setContentViewRes(R.layout.view_dialog_message2);
            setWindowAnimations(R.style.BottomDialogAnimStyle);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            iconView = (ImageView) findView(R.id.iv_dialog_message_icon);
            titleView = (TextView) findView(R.id.tv_dialog_message_title);
            linkView = (TextView) findView(R.id.tv_dialog_message_link);
            tipView = (TextView) findView(R.id.tv_dialog_message_tip);
            messageView = (TextView) findView(R.id.tv_dialog_message_message);
            leftButton = (TextView) findView(R.id.tv_dialog_message_left);
            divider = (View) findView(R.id.v_dialog_message_divider);
            rightButton = (TextView) findView(R.id.tv_dialog_message_right);

            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        }

        // 设置超链接
        private void applyLinkSpan(String name) {

            // The span forwards to listener.onLinkClick with the current dialog and, unlike the
            // buttons, never dismisses. The listener field is read at click time, so the listener
            // current at click time receives the call.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onLinkClick(getDialog());
                    }
                }

                // super is not called, so the span skips the default link styling and paints only
                // this fixed color. The underline comes from the separate UnderlineSpan added
                // below.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // 设置超链接颜色
                    ds.setColor(Color.parseColor("#007aff"));
                }
            };

            int start = 0;
            //end为要显示超链接的文本最后一个字符在TextView文本中的索引，不能大于它的真实长度
            int end = name.length();

            SpannableString spannableString = new SpannableString(name);
            // Both spans cover the whole string, from 0 to name.length(). For example, "Terms" is
            // spanned from 0 to 5.
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            //加下划线
            UnderlineSpan span = new UnderlineSpan();
            spannableString.setSpan(span,start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            // 记得设置movementMethod,否则ClickableSpan没法处理事件
            linkView.setMovementMethod(LinkMovementMethod.getInstance());

            // 将TextView的highlight(高亮)颜色设置为透明
            linkView.setHighlightColor(Color.parseColor("#00000000"));

            // 将SpannableString显示到TextView上
            linkView.setText(spannableString);

        }

        public MessageDialog2.Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public MessageDialog2.Builder setLeftButtonText(@StringRes int id) {
            return setLeftButtonText(getContext().getText(id));
        }

        /**
         * Null or empty text hides the left button and its divider. It also switches the right
         * button's background, so the right button's drawable matches whether it stands alone or
         * sits beside the left button.
         */
        public MessageDialog2.Builder setLeftButtonText(CharSequence text) {
            leftButton.setText(text);
            leftButton.setVisibility(text!= null && !"".equals(text.toString())?View.VISIBLE:View.GONE);
            divider.setVisibility(text!= null && !"".equals(text.toString())?View.VISIBLE:View.GONE);
            rightButton.setBackgroundResource(text!= null && !"".equals(text.toString()) ? R.drawable.btn_dialog_message_bg_right : R.drawable.btn_dialog_message_bg);

            return this;
        }

        public MessageDialog2.Builder setLeftButtonText(CharSequence text, int color) {
            leftButton.setText(text);
            // color goes through getResources().getColor, so it must be a color resource id, not
            // an ARGB value.
            leftButton.setTextColor(getResources().getColor(color));
            leftButton.setVisibility(text!= null && !"".equals(text.toString())?View.VISIBLE:View.GONE);
            divider.setVisibility(text!= null && !"".equals(text.toString())?View.VISIBLE:View.GONE);
            rightButton.setBackgroundResource(text!= null && !"".equals(text.toString()) ? R.drawable.btn_dialog_message_bg_right : R.drawable.btn_dialog_message_bg);

            return this;
        }

        public MessageDialog2.Builder setRightButtonText(@StringRes int id) {
            return setRightButtonText(getContext().getText(id));
        }

        /**
         * text must be non-null, because toString is called on it. Empty text hides the right
         * button and the second divider, and this method never makes them visible again.
         */
        public MessageDialog2.Builder setRightButtonText(CharSequence text) {
            rightButton.setText(text);
            if ("".equals(text.toString())) {
                findView(R.id.v_dialog_message_divider_2).setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            }
            return this;
        }

        public MessageDialog2.Builder setTitle(CharSequence message) {
            titleView.setText(message);
            return this;
        }

        public MessageDialog2.Builder setIcon(@DrawableRes int id) {
            iconView.setImageResource(id);
            return this;
        }

        public MessageDialog2.Builder setIcon(Bitmap icon) {
            iconView.setImageBitmap(icon);
            return this;
        }

        public MessageDialog2.Builder setIcon(Drawable icon) {
            iconView.setImageDrawable(icon);
            return this;
        }

        public MessageDialog2.Builder setLinkText(String linkText) {
            this.linkText = linkText;
            return this;
        }

        public MessageDialog2.Builder setListener(MessageDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public MessageDialog2.Builder setMessage(@StringRes int id) {
            return setMessage(getContext().getText(id));
        }

        public MessageDialog2.Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public MessageDialog2.Builder setMessageTextSize(float size) {
            messageView.setTextSize(size);
            return this;
        }


        /**
         * The checks run at build time, so setters may be called in any order before this. An
         * empty message throws IllegalArgumentException before super.create() runs.
         */
        @Override
        public BaseDialog create() {

            if ("".equals(tipView.getText().toString())) {
                tipView.setVisibility(View.GONE);
            }

            if ("".equals(messageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }

            // When no link text was set, the link view keeps whatever the layout gives it.
            if (linkText != null) {
                applyLinkSpan(linkText);
            }

            return super.create();
        }

        public MessageDialog2.Builder setTipText(@StringRes int id) {
            return setTipText(getString2(id));
        }

        public MessageDialog2.Builder setTipText(CharSequence text) {
            tipView.setText(text);
            return this;
        }

        /**
         * The dismiss step runs before the null-listener check, so the buttons still close the
         * dialog when no listener is set.
         */
        @Override
        public void onClick(View v) {
            if (dismissOnClick) {
                dismiss2();
            }

            if (listener == null) {
                return;
            }

            // Identity comparison against the two stored buttons decides which callback fires. Any
            // other view routed here is ignored.
            if (v == rightButton) {
                listener.onRightClick(getDialog());
            } else if (v == leftButton) {
                listener.onLeftClick(getDialog());
            }
        }
    }

}
