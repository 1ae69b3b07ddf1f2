/*
 * Base for view-binding fragments hosted by a BaseActivity. onCreateView builds the binding
 * through the subclass's createBinding and makes the root consume touches by handing them to the
 * activity. onViewCreated checks the host type, sets up a LoadingHelper and a
 * FragmentMessageHandler, then runs initView, initListener and onContentReady in that order.
 * initData runs lazily, once per instance, the first time the view exists while the user-visible
 * hint is true, whichever of onViewCreated or setUserVisibleHint gets there first. Click helpers
 * return throttled RxBinding observables that end at DESTROY, and onDestroy releases the handler
 * and drops held references.
 */
package com.pritarel.edraw.commons.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding3.view.RxView;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.pritarel.edraw.widget.dialog.ToastDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.viewbinding.ViewBinding;
import com.pritarel.edraw.commons.base.ActivityHooks;
import com.pritarel.edraw.commons.base.MessageHandler;
import io.reactivex.Observable;

public abstract class BaseFragment<VB extends ViewBinding> extends RxFragment implements ActivityHooks {

    /**
     * Built in onViewCreated through getDialogHelper and cleared in onDestroy.
     */
    public LoadingHelper dialogHelper;
    /**
     * 是否执行了懒加载
     */
    protected boolean lazyLoaded;
    /**
     * Set in onViewCreated or by getDialogHelper and nulled in onDestroy; showToast and the start
     * methods use it, so they need it to be set.
     */
    protected BaseActivity activity;
    protected VB binding;
    protected LayoutInflater inflater;
    protected long lastActionTime = 0;
    /**
     * TAG
     */
    protected String tag = this.getClass().getSimpleName();
    /**
     * Set only after the setup hooks in onViewCreated, so lazyLoad cannot run initData before
     * initView.
     */
    protected boolean viewCreated;
    private View rootView;
    private MessageHandler messageHandler;

    public static <T> boolean isListEmpty(List<T> src) {
        // Null and a list of size zero both return true.
        return null == src || src.size() == 0;
    }

    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void initListener() {

    }

    /**
     * 是否是空字符串
     */
    public boolean isEmptyText(EditText editText) {
        if (editText == null) return true;
        // The text is trimmed first, so a field holding only spaces counts as empty.
        return "".equals(getTextOf(editText));
    }

    /**
     * 自动查找id，不需要强制类型转换了
     */
    public <T extends View> T findView(@IdRes int id) {
        // rootView exists only between onCreateView and onDestroy; outside that window this call
        // throws a NullPointerException.
        return rootView.findViewById(id);
    }

    /**
     * 便捷获取内容，去掉首尾空白
     */
    public String getTextOf(EditText editText) {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    public MessageHandler getMessageHandler() {
        return this.messageHandler;
    }

    public LoadingHelper getDialogHelper() {
        // Built lazily; when called before onViewCreated, the host comes from getActivity() and is
        // cast, which throws ClassCastException for a host that is not a BaseActivity.
        if (this.dialogHelper == null) {
            if (activity == null) {
                activity = (BaseActivity) getActivity();
            }
            this.dialogHelper = LoadingHelper.of(this.activity);
        }
        return dialogHelper;
    }

    /**
     * 处理 handler 发来的消息
     */
    public void handleMessage(Message message) {
    }

    protected void onStatusText(String progress) {

    }

    /**
     * 首次可见时调用，在这里实现数据加载
     */
    protected void initData() {
        // 避免不必要的重写
    }

    @Override
    public void onContentReady() {
        // 避免不必要的重写
    }

    public void showToast(String msg) {
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToastDialog(CharSequence msg, ToastDialog.Type type) {
        new ToastDialog.ToastDialogBuilder(activity)
                .setDuration(1000)
                .setMessage(msg)
                .setType(type).show();
    }

    protected void startActivityTo(Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {
        startActivityWithBundle(cls, bundle);
    }

    protected void startActivityForResultTo(Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        startActivityForResult(intent, requestCode);
    }

    protected void startActivityForResultWithBundle(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * RxBinding 点击事件，在 DESTROY 时解除绑定
     */
    public Observable<Object> clicksById(@IdRes int ids) {
        // throttleFirst passes the first click and drops the rest for 300 ms: clicks at 0, 100 and
        // 350 ms emit at 0 and 350.
        return RxView.clicks(findView(ids)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY));
    }

    public Observable<Object> clicksByIdWithInterval(@IdRes int ids, long interval) {
        // Same as clicksById, with the caller's throttle window in milliseconds.
        return RxView.clicks(findView(ids)).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY));
    }

    /**
     * RxBinding 点击事件，在 DESTROY 时解除绑定
     */
    public Observable<Object> clicksOf(View view) {
        return RxView.clicks(view).throttleFirst(300, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY));
    }

    public Observable<Object> clicksOfWithInterval(View view, long interval) {
        return RxView.clicks(view).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY));
    }

    /**
     * fragment 变为不可见时回调
     */
    protected void onInvisible() {

    }

    /**
     * Called from both onViewCreated and setUserVisibleHint; subclasses may override it but then
     * take over the once-only guard.
     */
    protected void lazyLoad() {
        // 视图已创建且还没加载过时才执行，保证首次可见的时候只执行一次initData
        if (viewCreated && !lazyLoaded) {
            lazyLoaded = true;
            initData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recomputed here so the tag reflects the runtime subclass.
        this.tag = getClass().getSimpleName();
        // Fails fast for any other host, since activity, LoadingHelper and the message handler all
        // expect a BaseActivity.
        if (!(getActivity() instanceof BaseActivity)) {
            throw new RuntimeException("\u4e0d\u662fBaseActivity\u7684\u5b9e\u4f8b");
        }
        this.activity = (BaseActivity) getActivity();
        this.getDialogHelper();
        // Kept if already present; onDestroy releases and nulls it, so a later onViewCreated
        // builds a fresh one.
        if (this.messageHandler == null) {
            this.messageHandler = new FragmentMessageHandler(this);
        }
        // Subclass setup order is fixed here: views, then listeners, then the content-ready hook.
        initView();
        initListener();
        onContentReady();
        // If the fragment is already visible, loading starts now; otherwise a later
        // setUserVisibleHint(true) triggers it.
        viewCreated = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        // Releasing first drops queued messages and runnables so none reach this fragment after it
        // is destroyed.
        if (this.messageHandler != null)
            this.messageHandler.release();
        this.activity = null;
        this.rootView = null;
        this.dialogHelper = null;
        this.messageHandler = null;
        this.binding = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        binding = createBinding(inflater, container);
        rootView = binding.getRoot();
        // The listener returns true, so touches on the root are consumed here after being handed
        // to the activity instead of passing to views beneath.
        rootView.setOnTouchListener(this::onRootTouch);
        return rootView;
    }

    // 触摸事件交给activity处理，并在这里消费掉
    private boolean onRootTouch(View v, MotionEvent event) {
        activity.onTouchEvent(event);
        return true;
    }

    /**
     * True only when onResume ran while the fragment was not hidden; cleared again in onPause.
     */
    private boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            resumed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumed) {
            resumed = false;
        }
    }

    /**
     * @param isVisibleToUser true 不代表完成初始化，不能进行开始操作
     *                        但是初始化了，又不是 true 是要暂停
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the hint arrives before the view exists, lazyLoad does nothing and onViewCreated
        // picks it up later; a false hint calls onInvisible whether or not the view was created.
        if (getUserVisibleHint()) {
            lazyLoad();
        } else {
            onInvisible();
        }
    }

}
