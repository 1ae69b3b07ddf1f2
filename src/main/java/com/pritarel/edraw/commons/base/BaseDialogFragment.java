/*
 * Hosts a BaseDialog inside a DialogFragment so the fragment manager controls when it is shown.
 * The nested builder creates the dialog, wraps it in a new fragment and shows it under a tag taken
 * from the builder's class name; the fragment then hands that same dialog back from getDialog and
 * onCreateDialog. Both show overloads pass through isDuplicateTag, whose static fields are shared
 * by all instances and hold back a second show with the same tag within 500 ms. Exceptions while
 * showing are printed to stderr rather than thrown.
 */
package com.pritarel.edraw.commons.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 承载 BaseDialog 的 DialogFragment
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Supplied by the builder, or created lazily in onCreateDialog; when set it takes precedence
     * over the fragment's own dialog.
     */
    private BaseDialog dialog;

    /**
     * 上次的tag
     */
    private static String lastTag;

    /**
     * 上次显示时的时间
     */
    private static long lastShowTime;

    /**
     * The fragment field stays null until show() runs, and until then dismiss2 dismisses the
     * dialog directly.
     */
    public static class DialogFragmentBuilder<B extends BaseDialog.DialogBuilder> extends BaseDialog.DialogBuilder<B> {
        private BaseActivity activity;
        private BaseDialogFragment fragment;

        public DialogFragmentBuilder(BaseActivity activity) {
            super(activity);
            this.activity = activity;
        }

        public DialogFragmentBuilder(BaseActivity activity, int theme) {
            super(activity, theme);
            this.activity = activity;
        }

        protected BaseDialogFragment getFragment() {
            return fragment;
        }

        protected BaseActivity getActivity2() {
            return activity;
        }

        /**
         * The tag is the concrete builder class, so two builders of the same class share a tag and
         * the second show within 500 ms is held back.
         */
        protected String getFragmentTag() {
            return this.getClass().getName();
        }

        @Override
        protected void dismiss2() {
            // An IllegalStateException from dismissing is ignored, so this method does not throw
            // it.
            try {
                if (fragment == null) {
                    getDialog().dismiss();
                } else {
                    fragment.dismiss();
                }
            } catch (IllegalStateException ignored) {
            }
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = create();
            try {
                fragment = new BaseDialogFragment();
                fragment.setDialog(dialog);
                fragment.show(activity.getSupportFragmentManager(), getFragmentTag());
                fragment.setCancelable(this.isCancelable());
            } catch (Exception e) {
                System.err.println(e.toString());
            }
            // The created dialog is returned even when showing failed, so callers still get an
            // instance.
            return dialog;
        }
    }

    @Override
    public Dialog getDialog() {
        // Lets lookups reach the builder's dialog even before the fragment has created one.
        if (dialog != null) {
            return dialog;
        }
        return super.getDialog();
    }

    public void showFromFragment(Fragment fragment) {
        try {
            // Shows through the manager the calling fragment belongs to, tagged with that
            // fragment's class name.
            show(fragment.getFragmentManager(), fragment.getClass().getName());
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    public void showFromActivity(BaseActivity activity) {
        try {
            show(activity.getSupportFragmentManager(), activity.getClass().getName());
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (!isDuplicateTag(tag)) {
            return super.show(transaction, tag);
        }
        // -1 means no transaction was committed because the show counted as a duplicate.
        return -1;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (!isDuplicateTag(tag)) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    /**
     * Example: tag "A" shown at 1000 ms and again at 1300 ms gives 300 < 500, so the second call
     * returns true. The stored time updates on every call, duplicate or not, so calls repeated
     * every 400 ms keep being rejected.
     */
    protected boolean isDuplicateTag(String tag) {
        //避免出现两次相同的dialog，这里判断两次add dialog的时间间隔
        boolean isDuplicate = tag.equals(lastTag) && SystemClock.uptimeMillis() - lastShowTime < 500;
        lastTag = tag;
        lastShowTime = SystemClock.uptimeMillis();

        return isDuplicate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Reuses the builder's dialog; otherwise a plain BaseDialog is made on the host activity
        // and kept for later getDialog calls.
        if (this.dialog != null) {
            return dialog;
        }

        dialog = new BaseDialog(getActivity());
        return dialog;
    }

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

}
