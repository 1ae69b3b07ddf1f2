/*
 * Supplies the common lifecycle and UI plumbing that concrete screens inherit. onCreate inflates
 * the subclass's view binding, registers the activity with both activity collectors and the
 * default event bus, and creates the loading, dialog and message helpers. It then calls initView,
 * initData, initTitleBar and onContentReady in that order before adjusting the system bars.
 * onPause and onBackPressed dismiss dialogs and loading, while onDestroy releases the helpers,
 * nulls them and unregisters everything. A static count of started activities, shared by every
 * subclass, drives foreground and background callbacks, and permission requests go through a
 * stored callback plus a flag recording whether the system prompt was already shown.
 */
package com.pritarel.edraw.commons.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.pritarel.edraw.R;
import com.pritarel.edraw.ui.AppContext;
import com.pritarel.edraw.util.ActivityCollector;
import com.pritarel.edraw.util.ActivityCollector2;
import com.pritarel.edraw.util.PermissionUtils;
import com.pritarel.edraw.util.ToastUtils;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.dialog.ToastDialog;
import com.pritarel.edraw.widget.dialog.TwoButtonDialog;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.pritarel.edraw.util.Logger;
import com.pritarel.edraw.commons.base.ActivityHooks;
import com.pritarel.edraw.commons.base.ExtraHooks;
import com.pritarel.edraw.commons.base.ForegroundListener;
import com.pritarel.edraw.commons.base.MessageHandler;
import com.pritarel.edraw.commons.base.Releasable;

/**
 * Subclasses supply the binding through inflateBinding, and VB fixes the type of the binding field
 * so subclasses can reach their views without casts.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends RxAppCompatActivity implements Releasable, ActivityHooks, ExtraHooks, OnTitleBarListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final String BT_DIS_CONN = "com.pritarel.edraw.ui.fragment.MainActivity.BT_DIS_CONN";
    /**
     * onEventMainThread finishes the activity when a posted String[] starts with this value; since
     * every live instance is registered on the bus, one such event finishes them all.
     */
    public static final String UNCAUGHTEXCEPTION_CATCH = "com.pritarel.edraw.commons.base.BaseActivity.UNCAUGHTEXCEPTION_CATCH";
    public static final String BT_CONNECT_SCANNED_MAC = "com.pritarel.edraw.ui.fragment.MainActivity.BT_CONNECT_SCANNED_MAC";
    // Number of started activities, used to detect foreground/background changes
    private static int startedCount = 0;
    /**
     * Assigned in onCreate from inflateBinding and set to null in onDestroy, so it is null before
     * creation and after destruction; getContentView falls back to the content frame in those
     * cases.
     */
    protected VB binding;
    /**
     * Created lazily by getLoadingHelper; after onDestroy sets it to null, the next
     * getLoadingHelper call creates a fresh one.
     */
    public LoadingHelper loadingHelper;
    /**
     * Never assigned here; onStart and onStop notify it only on the instance whose start or stop
     * moves the shared count across the foreground or background boundary.
     */
    public ForegroundListener foregroundListener;
    /**
     * All four of these fields refer to this same instance after onCreate, and all are null before
     * it runs.
     */
    protected Context context;
    protected Context activityContext;
    protected Context mContext;
    public BaseActivity activity;
    /**
     * Stored by the request methods and consulted on grant or denial; a callback that also
     * implements PermissionResultListener handles denial itself instead of the default dialog.
     */
    private PermissionUtils.LoadCallback permissionCallback;
    /**
     * Evaluated per instance from the runtime class, so it holds the subclass's simple name rather
     * than BaseActivity.
     */
    protected String tag = getClass().getSimpleName();
    protected String simpleName = tag;
    protected long lastTime = 0;
    protected long lastClickTime = 0;
    protected long lastBackClickTime = 0;
    protected boolean needReload = false;
    /**
     * Set just before the system prompt is requested and reset to false when the denial dialog
     * closes without finishing; while true, a new request first checks the rationale of each
     * denied permission.
     */
    private boolean permissionRequested = false;
    /**
     * True when onCreate ran without saved state, and false when the activity is recreated from a
     * saved bundle.
     */
    protected boolean firstCreate = true;
    /**
     * Compared exactly, case-sensitively, against Build.MODEL, and only consulted on API 29 by
     * isExcludedDevice.
     */
    private List<String> excludedModels = Arrays.asList("REDMI 8A", "V1962A", "V1986A", "PDPM00", "V1938CT");
    private boolean skipStatusBar = false;
    protected ImmersionBar immersionBar;
    /**
     * Selects between two ImmersionBar setups in initImmersionBar, so it must be set before
     * onCreate reaches initTitleBar to have any effect.
     */
    protected boolean immersionBarFlag = false;
    private AlertDialog alertDialog;
    private MessageHandler messageHandler;
    private InputMethodManager inputMethodManager;
    private DialogHelper dialogHelper;

    /**
     * Uses the compat insets controller so status and navigation bars are shown or hidden together
     * across API levels; onCreate calls it with true.
     */
    private void setSystemBarsVisible(boolean visible) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (visible) {
            controller.show(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    public static <T> boolean isEmptyList(List<T> list) {
        // A null list counts as empty, the same as a list with no elements.
        return list == null || list.size() == 0;
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return isEmptyList(list);
    }

    private void dismissAlertDialog() {
        // Reads the field into a local and then clears it, so calling this again while no dialog
        // is held does nothing.
        AlertDialog alertDialog = this.alertDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
            this.alertDialog = null;
        }
    }

    /**
     * Window alpha runs from 0 (fully transparent) to 1 (opaque) and applies to the whole window;
     * a null activity or window is ignored.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        if (activity != null && activity.getWindow() != null) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = alpha;
            activity.getWindow().setAttributes(attributes);
        }
    }

    /**
     * A callback implementing PermissionResultListener receives onPermissionDenied and no dialog
     * appears. Otherwise the tip template is formatted with one string for codes 125 and 126,
     * another for 124, and another for 123; any other code uses the template unformatted.
     */
    private void showPermissionDeniedDialog(final int permission, final boolean isFinish) {
        PermissionUtils.LoadCallback loadCallback = this.permissionCallback;
        if (loadCallback != null && (loadCallback instanceof PermissionUtils.PermissionResultListener)) {
            ((PermissionUtils.PermissionResultListener) loadCallback).onPermissionDenied(permission);
            return;
        }
        String tip = getString(2131755387);
        if (permission == 125 || permission == 126) {
            tip = String.format(getString(2131755387), getString(2131755401));
        } else if (permission == 124) {
            tip = String.format(getString(2131755387), getString(2131755403));
        } else if (permission == 123) {
            tip = String.format(getString(2131755387), getString(2131755405));
        }

        // Either button finishes the activity when isFinish is set, and otherwise clears
        // permissionRequested so a later request asks the system again. The negative button opens
        // the app's settings first.
        showAlertWithCallback(tip, new TwoButtonDialog.ButtonListener() {
            @Override
            public void onPositive(Dialog dialog) {
                if (isFinish) activity.finish();
                else permissionRequested = false;
            }

            @Override
            public void onNegative(Dialog dialog) {
                PermissionUtils.openSettings(activity);
                if (isFinish) activity.finish();
                else permissionRequested = false;
            }
        });
    }

    /**
     * Only codes 123 through 126 are handled, and any other code produces no dialog and no
     * callback. When every permission of the code is already granted, the stored callback receives
     * onPermissionGranted. Otherwise firsInti goes straight to the denial dialog, while a normal
     * call asks the system; the answer comes back through onRequestPermissionsResult, which
     * re-enters here with firsInti set to true.
     */
    private void checkAndRequestPermissions(boolean firsInti, int permission, boolean isFinish) {
        if (permission == 125 || permission == 124 || permission == 126 || permission == 123) {
            String[] permissions = PermissionUtils.getPermissions(permission);
            if (!PermissionUtils.isAllGranted(permissions)) {
                if (firsInti) {
                    showPermissionDeniedDialog(permission, isFinish);
                    return;
                }

                // After an earlier system prompt, a permission that is still denied and whose
                // rationale should be shown leads to the denial dialog instead of a second prompt.
                if (permissionRequested) {
                    for (String perm : permissions) {
                        if (ContextCompat.checkSelfPermission(AppContext.getInstance(), perm) == PackageManager.PERMISSION_DENIED) {
                            boolean shouldShowRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, perm);
                            if (firsInti && !shouldShowRequestPermission) {
                                showPermissionDeniedDialog(permission, isFinish);
                                return;
                            }
                            if (shouldShowRequestPermission) {
                                showPermissionDeniedDialog(permission, isFinish);
                                return;
                            }
                        }
                    }
                }
                // The flag is set before the request so that the rationale check above applies to
                // the next call.
                permissionRequested = true;
                // The permission code doubles as the request code, which is how
                // onRequestPermissionsResult knows which group to recheck.
                ActivityCompat.requestPermissions(activity, permissions, permission);
            } else if (permissionCallback != null) permissionCallback.onPermissionGranted(permission);
        }
    }

    /**
     * Builds the bar configuration without applying it; initTitleBar calls init() on the result.
     * When immersionBarFlag is set the content fits system windows, and otherwise the keyboard
     * option is turned off. It also registers this activity as a global layout listener on the
     * decor view; onGlobalLayout is empty here, so subclasses can override it.
     */
    private ImmersionBar initImmersionBar() {
        if (immersionBarFlag) {
            immersionBar = ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(isLightStatusBar());
        } else {
            immersionBar = ImmersionBar.with(this)
                    .statusBarDarkFont(isLightStatusBar())
                    .keyboardEnable(false, 34);
        }
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        return immersionBar;
    }

    public static void hideSoftInput(EditText editText, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Both conditions must hold: the SDK level is exactly 29, and the model string is in
     * excludedModels.
     */
    private Boolean isExcludedDevice() {
        String curManufacturer = Build.MODEL;
        return Build.VERSION.SDK_INT == 29 && this.excludedModels.contains(curManufacturer);
    }

    public void finishWithResult(int code) {
        setResultAndFinish(code, null);
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    public void setResultAndFinish(int code, Intent data) {
        setResult(code, data);
        finish();
    }

    @Override
    public void onTitleClick(TitleBar titleBar) {

    }

    public String getTrimmedText(EditText editText) {
        // The text is trimmed first and then every "mm" anywhere in it is removed. For example, "
        // 12 mm " trims to "12 mm" and becomes "12 " with the space kept. A null EditText yields
        // an empty string.
        String text = (editText == null ? "" : editText.getText().toString().trim());
        if (!TextUtils.isEmpty(text) && text.contains("mm")) {
            text = text.replace("mm", "");
        }
        return text;
    }

    public MessageHandler getMainHandler() {
        return getMessageHandler();
    }

    /**
     * Creates the handler lazily, and because onDestroy releases and nulls it, a call after
     * destruction builds a new one. If construction throws, the message goes to onError and null
     * is returned.
     */
    public MessageHandler getMessageHandler() {
        try {
            if (this.messageHandler == null) {
                this.messageHandler = new ActivityMessageHandler(this);
            }
        } catch (Exception e) {
            onError("getMessageHandler--->" + e.toString());
        }
        return this.messageHandler;
    }

    @Nullable
    public TitleBar getTitleBar() {
        // Returns null when the id is not positive, or when no view has that id, or when the view
        // found is not a TitleBar.
        if (getTitleBarId() > 0 && findViewById(getTitleBarId()) instanceof TitleBar) {
            return findViewById(getTitleBarId());
        }
        return null;
    }

    /**
     * Runs tasks on the shared background pool of ThreadUtils.
     */
    public Executor getTaskHandler() {
        // Each execute call on the returned Executor is forwarded to ThreadUtils.execute.
        return ThreadUtils::execute;
    }

    public LoadingHelper getLoadingHelper() {
        if (loadingHelper == null) loadingHelper = LoadingHelper.of(this);
        return loadingHelper;
    }

    public void handleMessage(Message msg) {

    }

    /**
     * Creates a DialogHelper if onCreate has not yet made one, then returns the DialogHelper2 it
     * exposes.
     */
    public DialogHelper2 getDialog() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(activity);
        }
        return this.dialogHelper.getDialogs();
    }

    /**
     * Lays content out behind the status and navigation bars and hides both. With
     * SYSTEM_UI_FLAG_IMMERSIVE, which is not the sticky variant, an edge swipe brings the bars
     * back and they stay until hidden again.
     */
    protected void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public void hideKeyboardFromFocus() {
        View currentFocusView = getCurrentFocus();
        // Looks the input method manager up again if onDestroy cleared it, and does nothing when
        // no view has focus; the flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (currentFocusView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 2);
        }
    }

    /**
     * Must run after setContentView because it looks up the title bar view. ImmersionBar pads that
     * view below the status bar, and this activity becomes its listener, so left and right clicks
     * reach onTitleBarBackClick and onTitleBarRightClick.
     */
    protected void initTitleBar() {
        initImmersionBar().init();
        if (getTitleBarId() > 0) {
            ImmersionBar.setTitleBar(this, findView(getTitleBarId()));
            if (findViewById(getTitleBarId()) instanceof TitleBar) {
                TitleBar titleBar = findViewById(getTitleBarId());
                titleBar.setOnTitleBarListener(this);
            }
        }
    }

    /**
     * onCreate calls this before super.onCreate, so the saved-state bundle uses this context's
     * class loader when the framework reads it.
     */
    void setClassLoaderForBundle(Context context, Bundle bundle) {
        // only for the listed device models on API 29
        if (bundle != null && isExcludedDevice().booleanValue()) {
            bundle.setClassLoader(context.getClassLoader());
        }
    }

    @Override
    public void onContentReady() {

    }

    public boolean isSingleInstance() {
        return ActivityCollector.isTopActivity(this.getClass(), this);
    }

    protected void launchActivityForResult(Class<?> targetActivity, int requestCode) {
        Intent intent = new Intent(this, targetActivity);
        startActivityForResult(intent, requestCode);
    }

    protected void launchActivityForResultWithBundle(Class<?> targetActivity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Passes only the first click in each 300 ms window, so two taps 100 ms apart produce one
     * event; the stream completes when the activity reaches DESTROY.
     */
    public Observable<Object> clicksById(@IdRes int id) {
        return RxView.clicks(findView(id)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY));
    }

    public Observable<Object> clicks(View v) {
        return RxView.clicks(v).throttleFirst(300, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY));
    }

    protected void setSkipStatusBar(boolean skip) {
        skipStatusBar = skip;
    }

    /**
     * Replaces the whole system UI visibility value, so flags set earlier, such as those from
     * setImmersiveMode, are dropped. Passing true adds the light-status-bar flag, which draws dark
     * icons.
     */
    protected void setStatusBarDark(boolean dark) {
        if (dark) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void onError(String callClz) {

    }

    @Override
    public void showToast(final String msg) {
        // Uses the application context, so the toast does not hold a reference to this activity.
        ToastUtils.showShortToast(activity.getApplicationContext(), msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * Dismisses any dialog already held in the field, so at most one is tracked at a time; the new
     * dialog closes when the user touches outside it.
     */
    protected void showAlertDialog(String message) {
        if (null != alertDialog) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new AlertDialog.Builder(BaseActivity.this)
                .setTitle("\u63d0\u793a").setIcon(R.mipmap.icon)//设置标题的图片
                .setMessage(message).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);//设置外部点击关闭ialog
    }

    /**
     * Shows the same dialog as showAlertDialog and posts a timer on a Handler for the calling
     * thread's Looper. When the timer fires after autoCloseAfter ms, it dismisses whichever dialog
     * the field holds at that moment.
     */
    protected void showAlertDialogAutoDismiss(String message, long autoCloseAfter) {
        dismissAlertDialog();
        alertDialog = new AlertDialog.Builder(BaseActivity.this)
                .setTitle("\u63d0\u793a").setIcon(R.mipmap.icon)//设置标题的图片
                .setMessage(message).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);//设置外部点击关闭ialog
        new Handler().postDelayed(() -> {
            dismissAlertDialog();
        }, autoCloseAfter);

    }

    @Override
    public void showWarningToast(String message) {
        ToastUtils.showLongToast(activity.getApplicationContext(), message);
    }

    /**
     * Does nothing until onCreate has created dialogHelper; the other progress methods below
     * follow the same rule.
     */
    public void showProgress(Activity activity, CharSequence prompt) {
        if (dialogHelper == null) return;
        dialogHelper.showToast(activity, prompt);
    }

    /**
     * Wraps the base context so that requests for the "audio" service return the application-wide
     * instance, while every other service name goes to the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The audio service is taken from the application context
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if ("audio".equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    public void showProgressDelayed(Activity activity, CharSequence prompt, long delay) {
        if (dialogHelper == null) return;
        dialogHelper.showToastDuration(activity, prompt, delay);
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        onTitleBarBackClick(titleBar);
    }

    /**
     * Left (back) button of the title bar.
     */
    public void onTitleBarBackClick(TitleBar titleBar) {
        //onBackPressed will close activity.
        onBackPressed();
    }

    protected void showToastDialog(String content, int time) {
        new ToastDialog.ToastDialogBuilder(this).setDuration(time).setMessage(content).setType(ToastDialog.Type.WARN).show();
    }

    public void checkNavigation(View v) {

    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        onTitleBarRightClick(titleBar);
    }

    /**
     * Right button of the title bar.
     */
    public void onTitleBarRightClick(TitleBar titleBar) {

    }

    /**
     * Shows a single positive button, since the negative label is empty; both callbacks only
     * dismiss the dialog.
     */
    protected void showMessageDialog(String message, int statusCode) {
        new TwoButtonDialog.Builder(this).setTitle("")
                .setMessage(message).setPositiveText(getString(2131755612)).setNegativeText("").setCancelable(true)
                .setListener(new TwoButtonDialog.ButtonListener() {
                    @Override
                    public void onNegative(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    protected void showConfirmDialog(String message, TwoButtonDialog.ButtonListener buttonListener) {
        new TwoButtonDialog.Builder(this).setTitle("")
                .setMessage(message).setPositiveText(getString(2131755612)).setNegativeText("").setCancelable(true).setListener(buttonListener).show();
    }

    /**
     * Hides the keyboard after super.finish, while the window and its focused view still exist.
     */
    @Override
    public void finish() {
        super.finish();
        this.hideKeyboardFromFocus();
    }


    /**
     * Declared final so subclasses cannot change it; any exception thrown by finish, including an
     * overridden finish, is printed and swallowed.
     */
    @Override
    public final void finishSafely() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressCancelable(Activity activity, CharSequence prompt, boolean cancelable) {
        if (dialogHelper == null) return;
        dialogHelper.showToastWithOption(activity, prompt, cancelable);
    }

    /**
     * Forces fontScale back to 1 whenever it differs, so text ignores the system font-size
     * setting; for example, a user scale of 1.3 is reset to 1 before the Resources are returned.
     * The configuration is updated in place on each call where the scale differs.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;  //设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public void showProgressCancelableDelayed(Activity activity, CharSequence prompt, boolean cancelable, long delay) {
        if (dialogHelper == null) return;
        dialogHelper.showToastWithOptionAndDuration(activity, prompt, cancelable, delay);
    }

    protected void showLoading(String message, boolean cancelable, int delay) {
        getLoadingHelper().show(message);
    }

    /**
     * 标准Dialog操作按钮说明
     *
     * @param listener 操作按钮监听器，根据按钮类型在回调方法中自己处理
     */
    public void showAlertWithCallback(String message, TwoButtonDialog.ButtonListener listener) {
        // Labels for both buttons come from string resources; the permission flow uses this
        // method, and there onNegative opens settings or continues the request.
        TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this).setTitle("")
                .setMessage(message).setPositiveText(getString(2131755611)).setNegativeText(getString(2131755612))
                .setCancelable(true).setListener(listener);
        builder.show();
    }

    @Override
    public void initData() {

    }

    public void showKeyboard(View editText, Context context) {
        // The keyboard is shown only if the view accepts focus; flag 1 is
        // InputMethodManager.SHOW_IMPLICIT.
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 1);
        }
    }

    public void showShortToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToastDialogWithType(CharSequence msg, ToastDialog.Type type) {
        // Shows a ToastDialog of the given type with a fixed duration of 1000, built on the
        // activity field, so it needs onCreate to have run.
        new ToastDialog.ToastDialogBuilder(activity).setDuration(1000).setMessage(msg).setType(type).show();
    }

    protected void showWarnToastDialog(String msg) {
        new ToastDialog.ToastDialogBuilder(activity).setDuration(1000).setMessage(msg).setType(ToastDialog.Type.WARN).show();
    }

    /**
     * 显示带有两个按钮的对话框，并指定是否可取消。
     * 此方法利用DialogHelper实例来显示一个自定义的对话框，允许用户根据标题、消息和按钮文本，以及自定义的点击事件处理逻辑，
     * 来实现不同的对话框需求。同时，可以通过cancelable参数控制对话框是否可被取消。
     *
     * @param title                    对话框的标题
     * @param message                  对话框要显示的消息内容
     * @param positiveButton           正面按钮的文本
     * @param positiveButtonOnClick    正面按钮的点击事件监听器
     * @param navigationButton         负面（导航）按钮的文本
     * @param navigationButtonOnClick  负面（导航）按钮的点击事件监听器
     * @param cancelable               指定对话框是否可被取消
     */
    public void showDialogWithButtons(String title, String message, String positiveButton, DialogInterface.OnClickListener positiveButtonOnClick,
                                      String navigationButton, DialogInterface.OnClickListener navigationButtonOnClick, Boolean cancelable) {
        if (dialogHelper == null) return;
        dialogHelper.showConfirmDialogCancelable(title, message, positiveButton, positiveButtonOnClick, navigationButton, navigationButtonOnClick, cancelable);
    }


    protected void startActivityOf(Class<?> activityClz) {
        Intent it = new Intent(this, activityClz);
        startActivity(it);
    }

    /**
     * finish Activity and release loading dialog
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default, and the dialogs and loading are
        // cleared after that.
        super.onBackPressed();
        clearDialogs();
        this.releaseLoading();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the bundle's class loader is in place before the
        // framework restores state.
        setClassLoaderForBundle(this, savedInstanceState);
        // Must be computed here, because subclasses read firstCreate from initView and initData
        // later in this method.
        this.firstCreate = savedInstanceState == null;
        super.onCreate(savedInstanceState);
        this.context = this;
        this.activityContext = this;
        this.mContext = this;
        this.activity = this;
        ActivityCollector.addActivity(this);
        // Registration succeeds because this class declares an @Subscribe method,
        // onEventMainThread.
        EventBus.getDefault().register(this);
        ActivityCollector2.addActivity(this);
        getLoadingHelper();

        this.dialogHelper = new DialogHelper(this);
        this.messageHandler = new ActivityMessageHandler(this);
        // inflateBinding is called exactly once; binding is assigned before initView runs, so
        // subclasses can use it there.
        setContentView((this.binding = this.inflateBinding()).getRoot());
        this.initView();
        initData();
        // Needs the inflated layout to find the title bar, so it must follow setContentView.
        initTitleBar();
        onContentReady();

        // Sets the system UI flags after ImmersionBar has applied its own, replacing the
        // visibility value it left.
        setStatusBarDark(isLightStatusBar());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setSystemBarsVisible(true);

    }

    @Override
    protected void onDestroy() {
        // All release steps share one try block, so a failure is logged and super.onDestroy is
        // still reached. releaseLoading runs before loadingHelper is set to null, because it goes
        // through getLoadingHelper.
        try {
            if (this.messageHandler != null) {
                this.messageHandler.release();
            }
            this.getLoadingHelper().dismiss();
            this.clearDialogs();
            this.releaseLoading();
            this.messageHandler = null;
            this.loadingHelper = null;
            this.inputMethodManager = null;
            this.binding = null;
            ActivityCollector.removeActivity(this);
            ActivityCollector2.removeActivity(this);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            System.gc();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] args) {
        if (UNCAUGHTEXCEPTION_CATCH.equals(args[0])) finish();
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides loading, clears dialogs and hides the keyboard each time the activity leaves the
        // foreground, so a dialog left open when another screen starts is gone on return.
        try {
            if (this.loadingHelper != null) {
                this.loadingHelper.hide();
            }
            this.clearDialogs();
            this.releaseLoading();
            this.hideKeyboardFromFocus();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Rechecks the same code with firsInti set to true: the callback receives
        // onPermissionGranted if every permission is now granted, and otherwise the denial dialog
        // appears. Request codes outside 123 through 126 are ignored.
        checkAndRequestPermissions(true, requestCode, true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // startedCount is static and shared by every subclass, so a change from 0 to 1 marks the
        // app coming to the foreground. For example, A starts (1, foreground), B starts (2), A
        // stops (1), and B stops (0, background).
        ++BaseActivity.startedCount;
        if (1 == BaseActivity.startedCount && null != foregroundListener) {
            foregroundListener.onBecameForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        --BaseActivity.startedCount;
        if (0 == BaseActivity.startedCount && null != foregroundListener) {
            foregroundListener.onBecameBackground();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only touches that no view consumed reach here; action 0 is ACTION_DOWN, which hides the
        // keyboard for the focused view.
        if (event.getAction() == 0 && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Called once from onCreate; the result must be non-null, because its root becomes the content
     * view.
     */
    public abstract VB inflateBinding();

    /**
     * 清理所有对话框
     */
    public void clearDialogs() {
        if (dialogHelper == null) return;
        dialogHelper.dismissDialog();
    }

    public void dismissProgress() {
        clearDialogs();
    }

    public void dismissLoading() {
        getLoadingHelper().dismissLoading();
    }

    /**
     * The root of the content view.
     */
    public View getContentView() {
        // Falls back to the android.R.id.content frame when binding is null, that is, before
        // onCreate or after onDestroy.
        return binding != null ? binding.getRoot() : findViewById(android.R.id.content);
    }

    @Override
    public int getTitleBarId() {
        // A subclass can return zero or a negative id to skip the title bar lookup in initTitleBar
        // and getTitleBar.
        return R.id.title_bar;
    }


    /**
     * 页面销毁或不见时调用
     */
    protected void releaseLoading() {
        // Goes through getLoadingHelper, which creates a helper if none exists, and then dismisses
        // it.
        if (getLoadingHelper() != null)
            getLoadingHelper().dismiss();
    }

    /**
     * Check the content of the editing box is empty
     */
    public boolean isEmptyInput(EditText editText) {
        if (editText == null) return true;
        // Uses getTrimmedText, so input made only of spaces or only of "mm" counts as empty.
        String str = getTrimmedText(editText);
        return str.equals("");
    }

    /**
     * 获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * Check Permission
     *
     * @param finish    Finish Activity after Permission denied.
     * @param callback  Callback
     */
    public void checkPermissions(boolean finish, PermissionUtils.LoadCallback callback) {
        requestStoragePermission(finish, callback);
    }

    public void requestPermission(boolean finish, PermissionUtils.LoadCallback callback) {
        // Stores the callback and requests code 125; with finish set to true, a denial ends the
        // activity once its dialog is closed.
        this.permissionCallback = callback;
        checkAndRequestPermissions(false, 125, finish);
    }

    public void startActivityWithBundle(Class<?> activityClz, Bundle bundle) {
        Intent it = new Intent();
        it.setClass(this, activityClz);
        if (null != bundle) {
            it.putExtras(bundle);
        }
        startActivity(it);
    }

    public void requestStoragePermission(final boolean finish, final PermissionUtils.LoadCallback callback) {
        // When PermissionUtils reports code 123 as available, the request starts immediately.
        // Otherwise an explanatory dialog appears first: its negative button proceeds to the
        // request, and its positive button only finishes the activity when finish is true.
        if (PermissionUtils.isAvailable(123)) {
            this.permissionCallback = callback;
            checkAndRequestPermissions(false, 123, finish);
        } else {
            showAlertWithCallback(getString(2131755393), new TwoButtonDialog.ButtonListener() {
                @Override
                public void onNegative(Dialog dialog) {
                    permissionCallback = callback;
                    checkAndRequestPermissions(false, 123, finish);
                }

                @Override
                public void onPositive(Dialog dialog) {
                    if (finish) activity.finish();
                }
            });
        }
    }

    public void startActivityAndFinish(Class<?> activityClz) {
        Intent it = new Intent(this, activityClz);
        startActivity(it);
        this.finish();
    }

    public void requestPermissionApi30(final boolean finish, final PermissionUtils.LoadCallback loadCallback) {
        // There are three outcomes. An available code 124 is requested normally. On API 30 (R) or
        // later it is reported to the callback as granted without asking the system. Below that,
        // the same explanatory-dialog flow as requestStoragePermission is used.
        if (PermissionUtils.isAvailable(124)) {
            permissionCallback = loadCallback;
            checkAndRequestPermissions(false, 124, finish);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionCallback = loadCallback;
            if (loadCallback != null) {
                loadCallback.onPermissionGranted(124);
            }
        } else {
            showAlertWithCallback(getString(2131755395), new TwoButtonDialog.ButtonListener() {
                @Override
                public void onNegative(Dialog dialog) {
                    permissionCallback = loadCallback;
                    checkAndRequestPermissions(false, 124, finish);

                }

                @Override
                public void onPositive(Dialog dialog) {
                    if (finish) activity.finish();
                }
            });
        }
    }


    /**
     * @return whether the status bar should use dark icons on a light background.
     */
    protected boolean isLightStatusBar() {
        // Read by initImmersionBar for the ImmersionBar font color and by onCreate for
        // setStatusBarDark.
        return false;
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        // setFlags masks three flags but sets only FLAG_FULLSCREEN, so translucent navigation and
        // translucent status are cleared and fullscreen is set whenever isStatusBarTransparent
        // returns true.
        if (isStatusBarTransparent()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Copies the title onto the TitleBar when the layout has one; otherwise only the window
        // title changes.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }

    }
}
