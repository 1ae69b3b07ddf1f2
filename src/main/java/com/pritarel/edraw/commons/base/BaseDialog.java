/*
 * Wraps AppCompatDialog with a builder that collects a content view, window attributes and
 * per-view text, visibility, backgrounds, images and click callbacks, then applies all of them in
 * create(). Setters only record values in fields and in SparseArrays keyed by view id. Each id is
 * looked up inside the content view only when create() runs, so setContentView or
 * setContentViewRes must be called first or create() throws. show() calls create() and then shows
 * the dialog. BaseDialog itself accepts only the first non-null cancel listener and the first
 * non-null dismiss listener.
 */
package com.pritarel.edraw.commons.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.pritarel.edraw.R;

/**
 * {@link Dialog} 标准封装
 */
public class BaseDialog extends AppCompatDialog {

    /**
     * Remembers the first cancel listener accepted; its only role is to block later replacements.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    public BaseDialog(Context context) {
        // Uses R.style.DefaultDialogStyle as the theme.
        this(context, R.style.DefaultDialogStyle);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        // Null and every listener after the first are ignored, so the one installed by the builder
        // in create() cannot be swapped out later.
        if (listener != null && cancelListener == null) {
            cancelListener = listener;
            super.setOnCancelListener(listener);
        }
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        if (listener != null && dismissListener == null) {
            dismissListener = listener;
            super.setOnDismissListener(listener);
        }
    }

    /**
     * Style ids meant for setWindowAnimations; DEFAULT_ANIMATION and DEFAULT_ANIMATION_PUBLIC hold
     * the same style.
     */
    public static final class DialogStyles {

        static final int DEFAULT_ANIMATION = R.style.DefaultDialogAnim;
        public static final int DEFAULT_ANIMATION_PUBLIC = R.style.DefaultDialogAnim;
        public static final int ANIM_ALPHA = R.style.DefaultDialogAnimAlpha;
        public static final int ANIM_ANDROID_DEFAULT = 16973828;
        public static final int ANIM_TOP = R.style.DefaultDialogAnimTopBottom;
        public static final int ANIM_BOTTOM = R.style.DefaultDialogAnimBottom;
        public static final int ANIM_LEFT = R.style.DefaultDialogAnimLeft;
        public static final int ANIM_RIGHT = R.style.DefaultDialogAnimRight;
    }

    public interface ViewClickListener<V extends View> {
        void onViewClick(Dialog dialog, V view);
    }

    /**
     * Constructing one is enough: it registers itself as the view's click listener and is then
     * held by the view. The callback receives the dialog rather than the builder.
     */
    private static class ViewClickBinder implements View.OnClickListener {

        private final ViewClickListener callback;
        private final BaseDialog dialog;

        ViewClickBinder(BaseDialog dialog, View view, ViewClickListener callback) {
            this.dialog = dialog;
            this.callback = callback;
            // A null view, for an id that is not in the content view, throws NullPointerException
            // here, during create().
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (callback != null) {
                callback.onViewClick(dialog, v);
            }
        }
    }

    /**
     * B is the concrete builder type, so a subclass's setters can be chained; every setter returns
     * this through an unchecked cast to B.
     */
    public static class DialogBuilder<B extends DialogBuilder> {

        private View contentView;
        /**
         * dialog 主题样式
         */
        private int themeResId;

        private Context context;
        /**
         * Null until create() runs; dismiss2 and getDialog depend on it. Each create() replaces it
         * with a new dialog.
         */
        private BaseDialog dialog;
        private boolean cancelable = true;

        /**
         * Each SparseArray maps a view id to the value to apply; setting the same id twice keeps
         * only the last value.
         */
        private SparseArray<CharSequence> textViews = new SparseArray<>();
        private SparseArray<Integer> visibilities = new SparseArray<>();
        private SparseArray<Drawable> backgrounds = new SparseArray<>();
        private SparseArray<Drawable> imageDrawables = new SparseArray<>();
        private SparseArray<ViewClickListener> clickListeners = new SparseArray<>();
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnKeyListener keyListener;

        /**
         * -1 means no animation was chosen. setGravity may fill it from the gravity, and create()
         * otherwise falls back to DefaultDialogAnim.
         */
        private int windowAnimations = -1;
        private int gravity = Gravity.CENTER;
        /**
         * WRAP_CONTENT here means not set, so create() may replace it with the content view's own
         * layout params. An explicit setWidth(WRAP_CONTENT) cannot be told apart from not setting
         * it.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int horizontalMargin;
        private int verticalMargin;

        public DialogBuilder(Context context) {
            this(context, -1);
        }

        public DialogBuilder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public B setWindowAnimations(int windowAnimations) {
            this.windowAnimations = windowAnimations;
            return (B) this;
        }

        public B setBackgroundResource(@IdRes int viewId, int backgroundResource) {
            // The drawable is resolved immediately with the builder's context, not at create()
            // time.
            return setBackground2(viewId, getResources().getDrawable(backgroundResource));
        }


        public B setBackground2(@IdRes int viewId, Drawable background) {
            backgrounds.put(viewId, background);
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setContentViewRes(int layoutId) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent leaves the root view without layout params, so create()
            // keeps the builder's width and height for such layouts.
            return setContentView(inflater.inflate(layoutId, null));
        }

        /**
         * 设置 contentView
         *
         * @param contentView 需要调用 {@link View#setLayoutParams(ViewGroup.LayoutParams)} 生成 params
         */
        public B setContentView(@NonNull View contentView) {
            this.contentView = contentView;
            return (B) this;
        }

        public B setGravity(int gravity) {
            // getAbsoluteGravity turns START/END into LEFT/RIGHT for the current layout direction.
            // Only an exact LEFT, RIGHT, BOTTOM or TOP picks an animation. For example,
            // setGravity(Gravity.BOTTOM) selects DefaultDialogAnimBottom, while BOTTOM|LEFT or
            // CENTER leaves the field at -1. An animation set earlier is never overwritten here.
            this.gravity = Gravity.getAbsoluteGravity(gravity, getResources().getConfiguration().getLayoutDirection());

            if (windowAnimations == -1) {
                switch (this.gravity) {
                    case Gravity.LEFT:
                        windowAnimations = R.style.DefaultDialogAnimLeft;
                        break;
                    case Gravity.RIGHT:
                        windowAnimations = R.style.DefaultDialogAnimRight;
                        break;
                    case Gravity.BOTTOM:
                        windowAnimations = R.style.DefaultDialogAnimBottom;
                        break;
                    case Gravity.TOP:
                        windowAnimations = R.style.DefaultDialogAnimTopBottom;
                        break;
                    default:
                        break;
                }
            }
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }


        public B setHorizontalMargin(int horizontalMargin) {
            this.horizontalMargin = horizontalMargin;
            return (B) this;
        }


        /**
         * Does the same as setBackgroundResource.
         */
        public B setBackgroundResourceAlt(@IdRes int viewId, int backgroundResource) {
            return setBackground2(viewId, getResources().getDrawable(backgroundResource));
        }


        public B setImageDrawable2(@IdRes int viewId, Drawable imageDrawable) {
            imageDrawables.put(viewId, imageDrawable);
            return (B) this;
        }


        public B setOnCancelListener2(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return (B) this;
        }

        public B setOnViewClickListener(@IdRes int viewId, ViewClickListener listener) {
            clickListeners.put(viewId, listener);
            return (B) this;
        }


        public B setOnDismissListener2(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return (B) this;
        }


        public B setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
            this.keyListener = keyListener;
            return (B) this;
        }


        public B setTextRes(@IdRes int viewId, int resId) {
            // The string is looked up at once, not at create() time.
            return setText2(viewId, context.getResources().getString(resId));
        }


        public B setText2(@IdRes int viewId, CharSequence text) {
            textViews.put(viewId, text);
            return (B) this;
        }


        public B setVerticalMargin(int verticalMargin) {
            this.verticalMargin = verticalMargin;
            return (B) this;
        }


        public B setVisibility2(@IdRes int viewId, int visibility) {
            visibilities.put(viewId, visibility);
            return (B) this;
        }


        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        public BaseDialog show() {
            // Every call builds a fresh dialog through create().
            BaseDialog dialog = create();
            try {
                if(context != null){
                    dialog.show();
                }

            } catch (Exception e) {
                // An exception from show() is printed and swallowed; the dialog is still returned.
                System.err.println("BaseDialog-->show:" + e.toString());
            }
            return dialog;
        }

        public BaseDialog create() {
            // Checked before anything else, so no dialog is created without a content view.
            if (contentView == null) {
                throw new IllegalArgumentException("Dialog layout cannot be empty");
            }

            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                // Example: the content view's params say MATCH_PARENT and width was left at
                // WRAP_CONTENT, so the window gets MATCH_PARENT; an explicit setWidth(600) is
                // kept. These assignments overwrite the builder's fields, so a later create()
                // reuses them.
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = params.width;
                }
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = params.height;
                }
            }
            // 如果用户没有设置 dialog 主题样式
            if (themeResId == -1) {
                // 就使用默认的那一套
                dialog = new BaseDialog(context);
            } else {
                // 就使用用户自定义的主题样式
                dialog = new BaseDialog(context, themeResId);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // Cancel on an outside touch is turned on only when cancelable is true.
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            if (cancelListener != null) {
                // BaseDialog's override keeps only the first listener, so this one stays in place.
                dialog.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }
            // Writes the fallback into the field, so later create() calls also see it as set.
            if (windowAnimations == -1) {
                windowAnimations = R.style.DefaultDialogAnim;
            }
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = width;
            attributes.height = height;
            attributes.gravity = gravity;
            attributes.windowAnimations = windowAnimations;
            attributes.horizontalMargin = horizontalMargin;
            attributes.verticalMargin = verticalMargin;
            dialog.getWindow().setAttributes(attributes);

            // Each id is looked up in contentView. An id missing from the layout gives null and
            // throws NullPointerException, and a view of the wrong type throws ClassCastException.
            for (int index = 0; index < textViews.size(); index++) {
                TextView view = contentView.findViewById(textViews.keyAt(index));
                view.setText(textViews.valueAt(index));
            }

            for (int index = 0; index < visibilities.size(); index++) {
                View view = contentView.findViewById(visibilities.keyAt(index));
                view.setVisibility(visibilities.valueAt(index));
            }

            for (int index = 0; index < backgrounds.size(); index++) {
                View view = contentView.findViewById(backgrounds.keyAt(index));
                view.setBackground(backgrounds.valueAt(index));
            }
            for (int index = 0; index < imageDrawables.size(); index++) {
                ImageView view = contentView.findViewById(imageDrawables.keyAt(index));
                view.setImageDrawable(imageDrawables.valueAt(index));
            }

            // Each ViewClickBinder attaches itself to its view as the click handler and passes
            // this dialog to the listener.
            for (int index = 0; index < clickListeners.size(); index++) {
                new ViewClickBinder(dialog,
                        contentView.findViewById(clickListeners.keyAt(index)),
                        clickListeners.valueAt(index));
            }

            return dialog;
        }


        /**
         * Only valid after create(), because dialog is null before then.
         */
        protected void dismiss2() {
            dialog.dismiss();
        }


        /**
         * Requires a content view to be set first.
         */
        protected <T extends View> T findView(@IdRes int viewId) {
            return contentView.findViewById(viewId);
        }


        protected int getColor2(@ColorRes int id) {
            return context.getColor(id);
        }


        protected Context getContext() {
            return context;
        }


        protected BaseDialog getDialog() {
            return dialog;
        }


        protected Drawable getDrawable2(@DrawableRes int id) {
            return context.getDrawable(id);
        }


        protected Resources getResources() {
            return context.getResources();
        }


        public String getString2(@StringRes int id) {
            return context.getString(id);
        }


        protected boolean isCancelable() {
            return cancelable;
        }
    }
}
