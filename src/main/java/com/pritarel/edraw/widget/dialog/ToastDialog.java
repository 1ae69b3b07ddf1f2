/*
 * Builds a vertical panel with an icon above a centred white message, shows it as a centred dialog
 * with the toast window animation, then schedules its own dismissal. The icon is picked only
 * inside show(), so setType has to be called before show() to take effect. Once shown, a delayed
 * task posted on the message view closes the dialog after the duration if it is still up.
 */
package com.pritarel.edraw.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseDialog;

/**
 * Toast-like dialog: an icon chosen by {@link Type} above a message. It cannot be cancelled and
 * dismisses itself after the duration (1000 ms unless set).
 */
public final class ToastDialog {

    public enum Type {
        WARN, ERROR, FINISH
    }

    public static final class ToastDialogBuilder
            extends BaseDialog.DialogBuilder<ToastDialogBuilder> {

        private final ImageView iconView;
        private final TextView messageView;
        private Type type = Type.WARN;
        private int duration = 1000;

        public ToastDialogBuilder(Context context) {
            super(context);
            // Sizes are given in dp and converted here; at density 2.0 the 16 dp padding becomes
            // 32 px, the 120 dp minimum width 240 px and the 36 dp icon 72 px.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = Math.round(16 * density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setMinimumWidth(Math.round(120 * density));
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundResource(R.drawable.bg_toast);

            iconView = new ImageView(context);
            int iconSize = Math.round(36 * density);
            layout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

            messageView = new TextView(context);
            // Opaque white in ARGB, so the text stays readable on the bg_toast background.
            messageView.setTextColor(0xFFFFFFFF);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = Math.round(8 * density);
            layout.addView(messageView, textParams);

            setContentView(layout);
            setGravity(Gravity.CENTER);
            setWindowAnimations(android.R.style.Animation_Toast);
            setCancelable(false);
        }

        public ToastDialogBuilder setType(Type type) {
            this.type = type;
            return this;
        }

        /**
         * Time in milliseconds after which the dialog dismisses itself.
         */
        public ToastDialogBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public ToastDialogBuilder setMessage(CharSequence text) {
            messageView.setText(text);
            // Null or empty text sets the view to GONE, so the layout takes no space for it, its
            // top margin included, and only the icon is shown.
            messageView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return this;
        }

        public ToastDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            // Forwards to the base builder's setOnDismissListener2 under the usual name and keeps
            // the chain typed as ToastDialogBuilder.
            return setOnDismissListener2(listener);
        }

        @Override
        public BaseDialog show() {
            // A null type falls back to WARN, because switching on a null enum would throw a
            // NullPointerException.
            switch (type == null ? Type.WARN : type) {
                case FINISH:
                    iconView.setImageResource(android.R.drawable.checkbox_on_background);
                    break;
                case ERROR:
                    iconView.setImageResource(android.R.drawable.ic_delete);
                    break;
                case WARN:
                default:
                    iconView.setImageResource(android.R.drawable.ic_dialog_alert);
                    break;
            }
            // The icon is set before super.show(), so it is already in place when the window first
            // appears.
            final BaseDialog dialog = super.show();
            messageView.postDelayed(() -> {
                // Skips dialogs that were already closed before the timer fired, so dismiss is not
                // called a second time.
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        // the window is already gone with its activity
                    }
                }
            }, duration);
            return dialog;
        }
    }
}
